// Stand-in for the image loader under its renamed name: ImageLoader. a() is the instance,
// a(uri, view, options, listener) displays an image.
package app.vault;

import android.widget.ImageView;

public class dcw extends ImageLoader {

    private static dcw instance;

    public static synchronized dcw a() {
        if (instance == null) {
            instance = new dcw();
        }
        return instance;
    }

    public void a(String uri, ImageView view, dcv options, dec listener) {
        displayImage(uri, view, options, listener);
    }
}
