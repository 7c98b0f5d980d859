// Stand-in for the animation library's AnimatorSet, over android.animation.AnimatorSet.
package app.vault;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

/**
 * Plays several animations as one.
 */
public class AnimationSet extends Animation {

    public AnimationSet() {
        super(new AnimatorSet());
    }

    public void playTogether(Animation... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        ((AnimatorSet) animator).playTogether(animators);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
}
