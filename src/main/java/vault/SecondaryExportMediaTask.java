package vault;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import java.io.File;
import java.util.ArrayList;

import app.vault.AppHelper;
import app.vault.GalleryDatabase;
import app.vault.StoragePaths;

/**
 * The export with the dialog's box checked: copies each file out to the pictures directory under
 * its original name, like ExportMediaTask, then removes the item from the vault (its row, file
 * and thumbnail). An item whose copy is missing stays in the vault.
 */
public class SecondaryExportMediaTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = SecondaryExportMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private ArrayList<Media> mediaList;
    private Folder folder;


    public SecondaryExportMediaTask(Context context, Handler handler, ArrayList<Media> mediaList, Folder folder) {
        this.database = new GalleryDatabase(context);
        this.context = context;
        this.handler = handler;
        this.mediaList = mediaList;
        this.folder = folder;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppHelper.showProgress(this.context,
                this.context.getResources().getString(R.string.string_please_wait_exporting_media));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Becomes true only if the loop finishes without an exception.
        Boolean result = false;
        try {
            String folderPath = Environment.getExternalStorageDirectory() +
                    File.separator +
                    StoragePaths.foldersPath +
                    this.folder.name +
                    File.separator;
            String picturesPath = Environment.getExternalStorageDirectory() +
                    File.separator +
                    StoragePaths.picturesPath;

            this.database.openReadWrite();
            this.database.beginTransaction();

            for (Media media : this.mediaList) {
                AppHelper.copyFile(this.context, media.originalName, folderPath + media.storageName, picturesPath);

                // copyFile reports no failure, so the copy is checked before the item is removed.
                if (new File(picturesPath + media.originalName).exists()
                        && this.database.deleteMedia(media) != 0) {
                    AppHelper.deleteFile(this.context, folderPath + media.thumbName);
                    AppHelper.deleteFile(this.context, folderPath + media.storageName);
                }
            }

            this.database.setTransactionSuccessful();

            result = true;
        } catch (Exception ex) {
            // The vault files of the items before the failure are already removed, so their row
            // deletions are committed too.
            this.database.setTransactionSuccessful();
            Log.e(TAG, "" + ex.getMessage());
            AppHelper.hideProgress(this.context);
        } finally {
            this.database.endTransaction();
            this.database.close();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean queryResult) {
        super.onPostExecute(queryResult);

        this.handleResult(queryResult);
    }

    protected void handleResult(Boolean queryResult) {
        AppHelper.hideProgress(this.context);

        // result is valid
        if (queryResult) {
            AppHelper.showToast(this.context,
                    this.context.getResources().getString(R.string.string_media_exported));

            Message message = this.handler.obtainMessage();
            // what = 3 tells the handler that the folder changed: selection ends and the folder
            // is rescanned.
            message.what = 3;
            this.handler.sendMessage(message);
        }
    }
}
