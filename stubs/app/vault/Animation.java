// Stand-in for the animation library's Animator (the base of its animations), over android.animation.Animator.
package app.vault;

import android.animation.Animator;

/**
 * An animation that can be started and listened to.
 */
public class Animation {

    final Animator animator;

    Animation(Animator animator) {
        this.animator = animator;
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }
}
