// Stand-in for the animation library's ViewHelper (view transforms on old platforms), over the View setters.
package app.vault;

import android.view.View;

/**
 * Sets a view's alpha, translation, pivot and scale.
 */
public final class ViewTransforms {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    public static void setPivotX(View view, float x) {
        view.setPivotX(x);
    }

    public static void setPivotY(View view, float y) {
        view.setPivotY(y);
    }

    public static void setScaleX(View view, float x) {
        view.setScaleX(x);
    }

    public static void setScaleY(View view, float y) {
        view.setScaleY(y);
    }
}
