/*
 * Deletes a list of media items from one vault folder on a background thread, behind a progress
 * dialog. Each item's database row is removed inside one transaction. When that delete reports a
 * nonzero count, the item's thumbnail and stored file are removed from the folder directory.
 * Afterwards the dialog is hidden, and a nonzero result leads to a toast and a message with what
 * set to 2 on the caller's handler.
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

public class DeleteMediaTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = DeleteMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private ArrayList<Media> mediaList;
    private Folder folder;


    public DeleteMediaTask(Context context, Handler handler, ArrayList<Media> mediaList, Folder folder) {
        this.database = new GalleryDatabase(context);
        this.context = context;
        this.handler = handler;
        this.mediaList = mediaList;
        this.folder = folder;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppHelper.showProgress(context,
                context.getResources().getString(R.string.string_please_wait_deleting_media));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Zero means nothing was deleted, and an empty mediaList keeps 0, so no toast or message
        // follows. The value is overwritten for each item, so only the last deleteMedia return
        // decides the outcome.
        int result = 0;
        try {

            this.database.openReadWrite();
            this.database.beginTransaction();

            for (Media media : this.mediaList) {
                // The row comes first and the files second: files are touched only after
                // deleteMedia returns nonzero for that item.
                result = this.database.deleteMedia(media);
                if (result != 0) {
                    String thumbPath =
                            Environment.getExternalStorageDirectory() +
                                    File.separator +
                                    StoragePaths.foldersPath +
                                    this.folder.name +
                                    File.separator +
                                    media.thumbName;
                    // The thumbnail is removed before the stored file, and both live in the
                    // directory built from foldersPath and folder.name.
                    AppHelper.deleteFile(this.context, thumbPath);

                    String mediaPath =
                            Environment.getExternalStorageDirectory() +
                                    File.separator +
                                    StoragePaths.foldersPath +
                                    this.folder.name +
                                    File.separator +
                                    media.storageName;
                    AppHelper.deleteFile(this.context, mediaPath);
                }
            }

            // This is reached only when every item's row and files were handled without an
            // exception.
            this.database.setTransactionSuccessful();

        } catch (Exception ex) {
            // The files of the items before the failure are gone, so their row deletions are
            // committed too, and result still tells the handler to reload.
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
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        this.handleResult(result);
    }

    protected void handleResult(Integer queryResult) {
        AppHelper.hideProgress(this.context);

        // result is valid
        if (queryResult != 0) {
            AppHelper.showToast(this.context,
                    this.context.getResources().getString(R.string.string_media_deleted));

            Message message = this.handler.obtainMessage();
            // The message carries no object or data, so the receiver only sees the what code.
            message.what = 2;
            this.handler.sendMessage(message);
        }
    }
}
