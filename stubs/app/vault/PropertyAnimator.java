// Stand-in for the animation library's ObjectAnimator, over android.animation.ObjectAnimator.
package app.vault;

import android.animation.ObjectAnimator;

/**
 * Animates a float property of a target object.
 */
public class PropertyAnimator extends Animation {

    private PropertyAnimator(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
