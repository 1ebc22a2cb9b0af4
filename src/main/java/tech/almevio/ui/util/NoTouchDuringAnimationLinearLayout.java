/*
 * Keeps touches away from this layout's children while it animates. A single flag is raised when a
 * property animation started through animate() begins, or when a view Animation starts. It is
 * lowered when that animation ends. While the flag is raised, onInterceptTouchEvent claims every
 * event. Callers can also set the flag directly through setAnimating or the public field.
 */
package tech.almevio.ui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

/**
 * Intercepts all touch events while an animation of this layout is running.
 */
public class NoTouchDuringAnimationLinearLayout extends LinearLayout {

    public boolean animating = false;

    public NoTouchDuringAnimationLinearLayout(Context context) {
        super(context);
    }

    public NoTouchDuringAnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchDuringAnimationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoTouchDuringAnimationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ViewPropertyAnimator animate() {
        // The start and end actions run on the UI thread when this property animation actually
        // starts and ends, so the flag spans only the running animation.
        return super.animate()
                .withStartAction(() -> setAnimating(true))
                .withEndAction(() -> setAnimating(false));
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        setAnimating(false);
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        setAnimating(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this layout take the gesture: children get ACTION_CANCEL and later
        // events go to this layout's onTouchEvent.
        return animating || super.onInterceptTouchEvent(ev);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
