// Stand-in for the image loader's loading listener (renamed dec): universal-image-loader's
// ImageLoadingListener under the renamed callbacks.
package app.vault;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class dec implements ImageLoadingListener {

    /** Loading started. */
    public abstract void a(String imageUri, View view);

    /** Loading failed for the given reason. */
    public abstract void a(String imageUri, View view, ddd failReason);

    /** Loading completed with the image. */
    public abstract void a(String imageUri, View view, Bitmap loadedImage);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new ddd(failReason));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
