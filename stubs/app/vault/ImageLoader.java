// Stand-in for the image loader: hands on to universal-image-loader's single ImageLoader. A
// display inits that loader with a default configuration when no screen has done so yet.
package app.vault;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader {

    private static ImageLoader instance;

    /** universal-image-loader's own single instance, shared by every ImageLoader here. */
    final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    protected ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The first configuration given stays; later ones are ignored by universal-image-loader. */
    public void init(ImageLoaderConfiguration config) {
        loader.init(config.configuration);
    }

    public void displayImage(String uri, ImageView view) {
        initDefault(view);
        loader.displayImage(uri, view);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options,
                             ImageLoadingListener listener) {
        initDefault(view);
        loader.displayImage(uri, view, options.options, listener);
    }

    /** Empties the memory and disk caches. */
    public void clearCache() {
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    private void initDefault(View view) {
        if (!loader.isInited()) {
            loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration
                    .createDefault(view.getContext()));
        }
    }
}
