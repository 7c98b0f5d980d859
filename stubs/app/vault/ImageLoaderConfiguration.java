// Stand-in for the image loader's configuration: hands on to universal-image-loader's
// ImageLoaderConfiguration and its Builder.
package app.vault;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

public class ImageLoaderConfiguration {

    /** The universal-image-loader configuration this stands for. */
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Passes on only three settings; universal-image-loader's other Builder settings, such as
     * threadPoolSize, are absent here.
     */
    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public Builder diskCache(DiskCache cache) {
            builder.diskCache(cache);
            return this;
        }

        public Builder memoryCache(MemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(builder.build());
        }
    }
}
