/*
 * Fades views in and out with ViewPropertyAnimator, optionally moving them to a y position. Hide
 * methods attach a listener that sets the view INVISIBLE once the fade ends. Show methods make the
 * view VISIBLE first and clear the listener, so an earlier hide listener cannot hide the view when
 * the fade-in ends. showViews fades several views in together without changing their visibility.
 */
package tech.almevio.ui.util.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Utility functions for animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * INVISIBLE keeps the view's layout space. An Animator's end callback also runs after a
     * cancel, so an interrupted hide still ends invisible.
     */
    private static BaseAnimationListener createHideOnEndListener(final View view) {
        return new BaseAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        };
    }

    public static void hideView(View view) {
        view.animate()
                .alpha(0f)
                .setListener(createHideOnEndListener(view))
                .start();
    }

    /**
     * y() sets the view's absolute visual y within its parent, not an offset, despite the
     * parameter name.
     */
    public static void hideWithTranslation(View view, int translationToY) {
        view.animate()
                .y(translationToY)
                .alpha(0f)
                .setListener(createHideOnEndListener(view))
                .start();
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);

        view.animate()
                .alpha(1f)
                .setListener(null)
                .start();
    }

    public static void showViews(final View... views) {
        // The animator has no target; the update listener copies each value to every view's alpha.
        // It starts at 0, so views jump to transparent, and they must already be VISIBLE to
        // appear.
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(0f, 1f);
        alphaAnimator.addUpdateListener(valueAnimator -> {
            float alpha = (float) valueAnimator.getAnimatedValue();
            for (View view : views) {
                view.setAlpha(alpha);
            }
        });
        alphaAnimator.start();
    }

    /**
     * toY is an absolute y within the parent. The view becomes visible before the animation so the
     * fade and move are seen.
     */
    public static void showWithTranslation(View view, int toY) {
        view.setVisibility(View.VISIBLE);

        view.animate()
                .y(toY)
                .setListener(null)
                .alpha(1f)
                .start();
    }

}
