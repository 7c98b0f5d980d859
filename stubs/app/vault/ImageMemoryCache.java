// Stand-in for the image loader's memory cache: universal-image-loader's cache of weakly held
// bitmaps.
package app.vault;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class ImageMemoryCache extends WeakMemoryCache {
}
