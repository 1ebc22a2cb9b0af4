package tech.almevio.ui.util.animation;

import android.animation.Animator;

/**
 * Animator listener with empty bodies, so a subclass overrides only what it needs.
 */
public class BaseAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
