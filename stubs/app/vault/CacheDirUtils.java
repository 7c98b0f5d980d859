// Stand-in for the image loader's cache folder helper: falls back on universal-image-loader's
// StorageUtils.
package app.vault;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CacheDirUtils {

    /** The folder at path, made if missing; the app's own cache folder when it cannot be made. */
    public static File ensureDir(Context context, String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir : StorageUtils.getCacheDirectory(context);
    }
}
