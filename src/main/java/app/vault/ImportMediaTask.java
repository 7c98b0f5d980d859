package app.vault;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.util.Log;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;

/**
 * Copies each picked item into the folder under a new stored name, makes its thumbnail and adds
 * its Media row; with removeOriginals the original is deleted afterwards.
 */
public class ImportMediaTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = ImportMediaTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    private GalleryDatabase database;
    private List<MediaItem> mediaItems;
    private Folder folder;
    private boolean removeOriginals;


    public ImportMediaTask(Context context,
                           Handler handler,
                           List<MediaItem> mediaItems,
                           Folder folder,
                           boolean removeOriginals) {
        this.database = new GalleryDatabase(context);
        this.context = context;
        this.handler = handler;
        this.mediaItems = mediaItems;
        this.folder = folder;
        this.removeOriginals = removeOriginals;
    }


    /** The name the provider shows for uri, else its last path segment. */
    private String displayName(Uri uri) {
        String[] projection = {OpenableColumns.DISPLAY_NAME};
        try (Cursor cursor = this.context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppHelper.showProgress(context,
                context.getResources().getString(R.string.task_please_wait_importing_media));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Becomes true only when every item was imported.
        Boolean result = false;
        try {
            String folderPath = Environment.getExternalStorageDirectory() +
                    File.separator +
                    StoragePaths.foldersPath +
                    this.folder.name +
                    File.separator;

            this.database.openReadWrite();
            this.database.beginTransaction();

            for (MediaItem item : this.mediaItems) {
                Uri uri = item.getUriOrigin();
                String originalPath = item.getPathOrigin(this.context);
                String originalName = originalPath != null ?
                        new File(originalPath).getName() : displayName(uri);

                // Items copied within one millisecond would get the same timestamp, so a name
                // whose file already exists waits for the next one.
                String timestamp = AppHelper.currentTimestamp();
                while (new File(folderPath + timestamp + ".cgl").exists()) {
                    timestamp = AppHelper.currentTimestamp();
                }
                Media media = new Media(0, this.folder.id, item.isVideo() ? 1 : 0, originalName,
                        timestamp + ".cgl", timestamp + "thumb.cgl");
                // insertMedia renames the media when the folder already lists its stored name.
                this.database.insertMedia(media);

                // The content resolver reads file:// and content:// items alike.
                FileUtils.copyInputStreamToFile(
                        this.context.getContentResolver().openInputStream(uri),
                        new File(folderPath + media.storageName));
                AppHelper.saveThumbnail(this.context, media.type, media.thumbName,
                        folderPath + media.storageName, folderPath);

                if (this.removeOriginals) {
                    if (originalPath != null) {
                        AppHelper.deleteFile(this.context, originalPath);
                    } else {
                        this.context.getContentResolver().delete(uri, null, null);
                    }
                }
            }

            this.database.setTransactionSuccessful();

            result = true;

        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
            AppHelper.hideProgress(this.context);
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
            AppHelper.showToast(this.context,
                    this.context.getResources().getString(R.string.task_media_imported));

            Message message = this.handler.obtainMessage();
            // what = 1 asks the handler for a rescan, which shows the imported items.
            message.what = 1;
            this.handler.sendMessage(message);
        }
    }
}
