/*
 * Deletes one media item on a background thread while a progress dialog is shown. The item's row
 * is removed in a transaction, and then its thumbnail and stored file are deleted from the folder
 * directory. On a nonzero result the dialog is hidden and a toast is shown. A shared boolean
 * preference is then set to true, and a message with what 0 carrying the Media object goes to the
 * handler.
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

public class DeleteSingleMediaTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = DeleteSingleMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private Media media;
    private Folder folder;


    public DeleteSingleMediaTask(Context context, Handler handler, Media media, Folder folder) {
        this.database = new GalleryDatabase(context);
        this.context = context;
        this.handler = handler;
        this.media = media;
        this.folder = folder;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppHelper.showProgress(this.context,
                this.context.getResources().getString(R.string.string_please_wait_deleting_media));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Zero means no row was removed. It also stands for failure, since the catch resets the
        // value to 0.
        int result = 0;
        try {

            this.database.openReadWrite();
            this.database.beginTransaction();

            result = this.database.deleteMedia(this.media);
            // Files are deleted only after the row delete reports a nonzero count, so an item with
            // no matching row keeps its files in place.
            if (result != 0) {
                String thumbPath =
                        Environment.getExternalStorageDirectory() +
                                File.separator +
                                StoragePaths.foldersPath +
                                this.folder.name +
                                File.separator +
                                media.thumbName;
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

            this.database.setTransactionSuccessful();

        } catch (Exception ex) {
            // Unlike DeleteMediaTask, a failure here does not mark the transaction successful and
            // reports 0, so no toast, preference or message follows.
            result = 0;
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

            // The preference is written before the message is sent, so code handling the message
            // can already read it as true.
            AppHelper.putBooleanPref(this.context,
                    "PREF_IS_MEDIA_VIEWER_MEDIA_DELETED",
                    true);

            Message message = this.handler.obtainMessage();
            message.what = 0;
            // message.obj carries the Media instance given to the constructor.
            message.obj = this.media;
            this.handler.sendMessage(message);
        }
    }
}
