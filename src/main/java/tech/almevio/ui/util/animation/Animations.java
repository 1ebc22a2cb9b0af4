/*
 * Runs a Runnable when an Animator ends, adding a listener alongside any the animator already has.
 */
package tech.almevio.ui.util.animation;

import android.animation.Animator;

/**
 * Utility functions for creating animations.
 */
public final class Animations {

    private Animations() {
    }

    public static void doOnEnd(Animator animator, final Runnable action) {
        // Animator reports end after a cancel too, so the action runs on cancel as well.
        animator.addListener(new BaseAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.run();
            }
        });
    }

}
