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

/**
 * Moves the selected media into targetFolder: each row is re-pointed to the target (moveMedia may
 * give it new stored names there), then its thumbnail and file are moved under those names.
 */
public class MoveMediaTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = MoveMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private ArrayList<Media> mediaList;
    private Folder sourceFolder;
    private Folder targetFolder;


    public MoveMediaTask(Context context,
                         Handler handler,
                         ArrayList<Media> mediaList,
                         Folder sourceFolder,
                         Folder targetFolder) {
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
                context.getResources().getString(R.string.task_please_wait_moving_media));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Holds the last item's moveMedia result. An empty list, or 0 from the last item, means no
        // toast and no message.
        int result = 0;
        try {

            this.database.openReadWrite();
            this.database.beginTransaction();

            for (Media media : this.mediaList) {
                // The source paths are taken before moveMedia can rename the media.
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

                result = this.database.moveMedia(media, this.targetFolder);
                // Files are moved only when the row was moved.
                if (result != 0) {
                    String targetFolderPath = Environment.getExternalStorageDirectory() +
                            File.separator +
                            StoragePaths.foldersPath +
                            this.targetFolder.name +
                            File.separator;

                    AppHelper.moveFile(this.context, media.thumbName, sourceThumb, targetFolderPath);
                    AppHelper.moveFile(this.context, media.storageName, sourceMedia, targetFolderPath);
                }
            }

            this.database.setTransactionSuccessful();

        } catch (Exception ex) {
            // The files of the items before the failure are already moved, so their rows are
            // committed too.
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
                    this.context.getResources().getString(R.string.task_media_moved));

            Message message = this.handler.obtainMessage();
            // what = 5 tells the handler that a move finished: selection ends and the folder is
            // rescanned.
            message.what = 5;
            this.handler.sendMessage(message);
        }
    }
}
