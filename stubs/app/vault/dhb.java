// Stand-in for a renamed image-display helper: shows the image at a Uri through the image loader.
package app.vault;

import android.net.Uri;
import android.widget.ImageView;

public class dhb {

    public static void a(Uri uri, ImageView view) {
        ImageLoader.getInstance().displayImage(uri.toString(), view);
    }
}
