/*
 * Fills in missing thumbnails for a folder's media on a background thread, behind a progress
 * dialog. It reads the folder's items from the database, and each item without a valid thumbName
 * goes through these steps. A name is derived and stored, and the stored file is copied into the
 * cache directory under its original name. A thumbnail is built from that copy into the folder
 * directory, and the cached copy is deleted. The whole list, including the new names, is then sent
 * to the handler in a bundle with what 0.
 */
package app.vault;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import java.io.File;
import java.util.ArrayList;

public class ScanMediaTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = ScanMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private Folder folder;
    private ArrayList<Media> mediaList;


    public ScanMediaTask(Context context, Handler handler, Folder folder) {
        // The list starts empty. doInBackground replaces it with the database result, and
        // handleResult sends whatever it holds.
        this.mediaList = new ArrayList<>();
        this.database = new GalleryDatabase(context);
        this.context = context;
        this.handler = handler;
        this.folder = folder;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppHelper.showProgress(context,
                context.getResources().getString(R.string.string_please_wait_scanning_media));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        try {

            this.database.openReadWrite();
            this.database.beginTransaction();

            // The same Media objects are edited below and later sent, so the receiver sees the
            // derived thumbName values.
            this.mediaList = this.database.getMediaInFolder(this.folder);

            for (Media media : this.mediaList) {
                if (!AppHelper.isValidString(media.thumbName)) {
                    String thumbUrl = media.storageName;
                    // The extension of storageName is swapped for this suffix, so "clip.mp4" becomes
                    // "clipthumb.cgl". A storageName without "." keeps its whole name, so "clip"
                    // becomes "clipthumb.cgl" too.
                    media.thumbName =
                            thumbUrl.replaceFirst("\\.[^.]*$", "")  +
                                    "thumb.cgl";

                    // File work runs only when the update reports a nonzero count. Otherwise the
                    // new name stays on the object in memory, but no thumbnail file is built.
                    int updateResult = this.database.updateThumb(media);
                    if (updateResult != 0) {
                        String mediaPath =
                                Environment.getExternalStorageDirectory() +
                                File.separator +
                                        StoragePaths.foldersPath +
                                        this.folder.name +
                                File.separator +
                                media.storageName;

                        String cachePath =
                                Environment.getExternalStorageDirectory() +
                                File.separator +
                                        StoragePaths.cachePath;
                        // The copy is named originalName in the cache directory, so toPath below
                        // points at that copy.
                        AppHelper.copyFile(this.context, media.originalName, mediaPath, cachePath);

                        String toPath =
                                Environment.getExternalStorageDirectory() +
                                File.separator +
                                        StoragePaths.cachePath +
                                        media.originalName;

                        String thumbFolder =
                                Environment.getExternalStorageDirectory() +
                                        File.separator +
                                        StoragePaths.foldersPath +
                                        this.folder.name +
                                File.separator;
                        // The thumbnail is written under the new thumbName into the same folder
                        // directory that MediaViewerAdapter reads thumbnails from.
                        AppHelper.saveThumbnail(this.context,
                                media.type, media.thumbName, toPath, thumbFolder);

                        toPath =
                                Environment.getExternalStorageDirectory() +
                                        File.separator +
                                        StoragePaths.cachePath +
                                        media.originalName;
                        // Deleting the cached copy once the thumbnail exists keeps the cache from
                        // gaining one file per scanned item.
                        AppHelper.deleteFile(this.context, toPath);
                    }
                }
            }

            this.database.setTransactionSuccessful();

            // Set only after the loop. Any exception leaves false, so no message is sent.
            result = true;

        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
            AppHelper.hideProgress(context);
        } finally {
            this.database.endTransaction();
            this.database.close();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        this.handleResult(result);
    }

    protected void handleResult(Boolean queryResult) {
        AppHelper.hideProgress(this.context);

        // result is valid
        if (queryResult) {
            Message message = this.handler.obtainMessage();
            message.what = 0;

            Bundle bundle = new Bundle();
            // putParcelableArrayList needs Parcelable elements, and the receiver must use this
            // same key to read the list back.
            bundle.putParcelableArrayList("BUNDLE_MEDIA_MEDIALIST", this.mediaList);
            message.setData(bundle);

            this.handler.sendMessage(message);
        }
    }
}
