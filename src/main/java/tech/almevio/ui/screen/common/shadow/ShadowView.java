package tech.almevio.ui.screen.common.shadow;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tech.almevio.ui.util.animation.BaseAnimationListener;

/**
 * Dimming overlay that fades in and out. Its look (colour) comes from the layout's background.
 */
public class ShadowView extends View {

    /**
     * The state last asked for, so repeated calls with the same value do not restart the fade.
     */
    private boolean shown;

    public ShadowView(Context context) {
        super(context);
        shown = getVisibility() == VISIBLE;
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = getVisibility() == VISIBLE;
    }

    /**
     * Fades in from transparent, or fades out and then becomes GONE. A view hidden from outside
     * with setVisibility counts as hidden.
     */
    public void animateAppearance(boolean show) {
        boolean visible = getVisibility() == VISIBLE;
        if (show ? (shown && visible) : (!shown || !visible)) {
            return;
        }
        shown = show;
        animate().cancel();
        if (show) {
            if (!visible) {
                setAlpha(0f);
                setVisibility(VISIBLE);
            }
            animate().alpha(1f).setListener(null).start();
        } else {
            animate().alpha(0f).setListener(new BaseAnimationListener() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        setVisibility(GONE);
                    }
                }
            }).start();
        }
    }
}
