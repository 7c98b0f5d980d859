// Stand-in for the image loader's disk cache: universal-image-loader's unlimited cache in a folder.
package app.vault;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class FileDiskCache extends UnlimitedDiskCache {

    public FileDiskCache(File cacheDir) {
        super(cacheDir);
    }
}
