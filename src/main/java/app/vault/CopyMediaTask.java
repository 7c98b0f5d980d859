/*
 * Copies a list of media items from one vault folder to another on a background thread. A progress
 * dialog is shown first. Then, inside one database transaction, each item gets a new row in the
 * target folder, and its thumbnail and stored file are copied from the source folder's directory
 * into the target folder's directory. When the work ends the dialog is hidden. If the final result
 * is not -1, a toast is shown and a message with what set to 4 goes to the caller's handler.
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

public class CopyMediaTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = CopyMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private ArrayList<Media> mediaList;
    private Folder sourceFolder;
    private Folder targetFolder;


    public CopyMediaTask(Context context,
                         Handler handler,
                         ArrayList<Media> mediaList,
                         Folder sourceFolder,
                         Folder targetFolder) {
        // The database object is created here but opened only inside doInBackground and closed
        // there in finally, so each run opens and closes its own connection.
        this.database = new GalleryDatabase(context);
        this.context = context;
        this.handler = handler;
        this.mediaList = mediaList;
        this.sourceFolder = sourceFolder;
        this.targetFolder = targetFolder;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppHelper.showProgress(context,
                context.getResources().getString(R.string.string_please_wait_copying_media));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Starting at -1 means an empty mediaList sends no toast or message. After the loop the
        // value holds only the return of the last addMediaToFolder call.
        int result = -1;
        try {

            this.database.openReadWrite();
            this.database.beginTransaction();

            for (Media media : this.mediaList) {
                // Each path is the storage root, a separator, foldersPath, the folder name, a
                // separator and the file name; foldersPath is joined to the folder name with no
                // separator added here.
                String sourceMedia = Environment.getExternalStorageDirectory() +
                        File.separator +
                        StoragePaths.foldersPath +
                        this.sourceFolder.name +
                        File.separator +
                        media.storageName;
                String sourceThumb = Environment.getExternalStorageDirectory() +
                        File.separator +
                        StoragePaths.foldersPath +
                        this.sourceFolder.name +
                        File.separator +
                        media.thumbName;

                // Files are copied only when the row insert did not return -1, so an item whose
                // insert fails keeps its files only in the source folder.
                result = this.database.addMediaToFolder(media, this.targetFolder);
                if (result != -1) {
                    String targetFolderPath = Environment.getExternalStorageDirectory() +
                            File.separator +
                            StoragePaths.foldersPath +
                            this.targetFolder.name +
                            File.separator;

                    // Both files keep their names in the target directory, and the thumbnail is
                    // copied before the stored file.
                    AppHelper.copyFile(this.context, media.thumbName, sourceThumb, targetFolderPath);
                    AppHelper.copyFile(this.context, media.storageName, sourceMedia, targetFolderPath);
                }
            }

            this.database.setTransactionSuccessful();

        } catch (Exception ex) {
            // Any exception makes the whole result -1, so the handler gets no message even if
            // earlier items were already copied.
            result = -1;
            Log.e(TAG, "" + ex.getMessage());
            AppHelper.hideProgress(this.context);
        } finally {
            this.database.endTransaction();
            this.database.close();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        this.handleResult(result);
    }

    protected void handleResult(Integer queryResult) {
        AppHelper.hideProgress(this.context);

        // result is valid
        if (queryResult != -1) {
            AppHelper.showToast(this.context,
                    this.context.getResources().getString(R.string.string_media_copied));

            Message message = this.handler.obtainMessage();
            message.what = 4;
            this.handler.sendMessage(message);
        }
    }
}
