// Stand-in for the media picker's screen: asks the host's own picker (ACTION_GET_CONTENT) for
// photos and videos, and reads its result back as MediaItems.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity {

    /** The resolver of the app that last asked, for the MIME types of the picked items. */
    private static ContentResolver resolver;

    /**
     * Starts the host's picker for requestCode. The colour arguments theme the library's own
     * screen; the host's picker keeps its own look.
     */
    public static void open(Activity activity, int requestCode, MediaOptions options,
                         String colorName, String colorCode, String accentColorCode) {
        resolver = activity.getApplicationContext().getContentResolver();
        List<String> types = new ArrayList<>();
        if (options.photos) {
            types.add("image/*");
        }
        if (options.videos) {
            types.add("video/*");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked items: the ClipData's Uris, else the data Uri; null when there is neither. */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        List<MediaItem> items = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                items.add(toItem(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            items.add(toItem(data.getData()));
        }
        return items.isEmpty() ? null : items;
    }

    /** A video when the resolver's MIME type, else the one of the file extension, is video/*. */
    private static MediaItem toItem(Uri uri) {
        String type = resolver != null ? resolver.getType(uri) : null;
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(uri.getPath());
        }
        return new MediaItem(uri, type != null && type.startsWith("video/"));
    }
}
