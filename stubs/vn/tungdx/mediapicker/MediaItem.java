// Stand-in for the media picker's picked item: its Uri, its file path if it has one, and whether
// it is a video (a photo otherwise).
package vn.tungdx.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaItem {

    private final Uri uri;
    private final boolean video;

    public MediaItem(Uri uri, boolean video) {
        this.uri = uri;
        this.video = video;
    }

    /** The file:// or content:// Uri that was picked. */
    public Uri getUriOrigin() {
        return uri;
    }

    /** The file path behind the Uri, or null when the provider gives none. */
    public String getPathOrigin(Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            // the provider has no such column
            return null;
        }
    }

    public boolean isVideo() {
        return video;
    }
}
