/*
 * Copies a list of media items out of a vault folder into the pictures directory on external
 * storage, on a background thread and behind a progress dialog. Each stored file is copied under
 * its original name. If every copy returns without throwing, the dialog is hidden, a toast is
 * shown and a message with what 6 is sent to the handler.
 */
package app.vault;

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

public class ExportMediaTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = ExportMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private ArrayList<Media> mediaList;
    private Folder folder;


    public ExportMediaTask(Context context, Handler handler, ArrayList<Media> mediaList, Folder folder) {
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
        // An empty mediaList skips the loop and still returns true, so the toast and message
        // appear even when nothing was exported.
        Boolean result = false;
        try {
            for (Media media : this.mediaList) {
                String filePath = Environment.getExternalStorageDirectory() +
                        File.separator +
                        StoragePaths.foldersPath +
                        this.folder.name +
                        File.separator +
                        media.storageName;

                // The destination directory is the same for every item: the storage root, a
                // separator and picturesPath.
                String mediaPath = Environment.getExternalStorageDirectory() +
                        File.separator +
                        StoragePaths.picturesPath;

                // The destination name is originalName, not storageName. Two items with the same
                // original name therefore target the same path.
                AppHelper.copyFile(this.context, media.originalName, filePath, mediaPath);
            }
            // True is set only after the loop, so one failing item makes the whole export report
            // false and send nothing, even if earlier copies finished.
            result = true;
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
            AppHelper.hideProgress(this.context);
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
            message.what = 6;
            this.handler.sendMessage(message);
        }
    }
}
