package app.vault;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Utility layer for providing Android version specific features.
 */
@SuppressLint("NewApi")
public class AndroidCompat {

  public static boolean isHoneycombOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  public static boolean isJellyBeanOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  public static boolean isLollipopOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Sets the layer type of the view on Honeycomb and above.
   */
  public static void setLayerType(View v, int layerType) {
    if (isHoneycombOrLater()) {
      v.setLayerType(layerType, null);
    }
  }

  /**
   * Sets the background drawable on the given view.
   */
  public static void setBackground(View v, Drawable d) {
    if (isJellyBeanOrLater()) {
      v.setBackground(d);
    } else {
      v.setBackgroundDrawable(d);
    }
  }

  /**
   * Sets the status bar color.
   */
  public static void setStatusBarColor(Window window, int color) {
    if (isLollipopOrLater()) {
      window.setStatusBarColor(color);
    }
  }

  /**
   * Remove the listener on view tree's global layout.
   * In Jelly Bean or later use the updated name of the method.
   */
  public static void removeGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener l) {
    if (isJellyBeanOrLater()) {
      v.getViewTreeObserver().removeOnGlobalLayoutListener(l);
    } else {
      v.getViewTreeObserver().removeGlobalOnLayoutListener(l);
    }
  }
}
