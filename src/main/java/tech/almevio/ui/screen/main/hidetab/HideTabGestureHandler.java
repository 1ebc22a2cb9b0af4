/*
 * Turns horizontal drags on a HideTabView into a sideways shift of that view, and on release
 * either slides it back or reports a hide. onScroll sums the scroll distances and moves the view.
 * HideTabView must call handleRelease on ACTION_UP, which decides from that sum and then resets
 * it. The listener is optional and is set through setListener.
 */
package tech.almevio.ui.screen.main.hidetab;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import tech.almevio.R;
import tech.almevio.ui.util.Resources;
import tech.almevio.ui.util.ViewUtil;

class HideTabGestureHandler extends GestureDetector.SimpleOnGestureListener {

    private final HideTabView tabView;

    private final int hiddenTranslationX;
    private final int additionalTranslationX;
    private final int dragThreshold;

    private int dragOffset = 0;
    /**
     * The float sum keeps fractional distances that would be lost by adding truncated ints;
     * dragOffset is its truncated value, read by handleRelease.
     */
    private float exactDragOffset = 0;
    private OnHideTabListener listener;

    HideTabGestureHandler(Context context, HideTabView tabView) {
        this.tabView = tabView;

        hiddenTranslationX = context.getResources()
                .getDimensionPixelSize(R.dimen.hide_tab_view_translation_x);
        additionalTranslationX = context.getResources()
                .getDimensionPixelSize(R.dimen.hide_tab_view_additional_translation_x);
        // Screen width times a float dimension, for example 1080 px * 0.3 = 324 px of drag.
        dragThreshold = (int) (ViewUtil.getScreenWidthPx(context) *
                Resources.getFloatFromDimens(context, R.dimen.hide_tab_view_drag_multiplier));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // GestureDetector reports distanceX as previous X minus current X, so a leftward drag
        // makes the sum grow.
        exactDragOffset += distanceX;
        dragOffset = (int) exactDragOffset;
        // The extra shift grows linearly with the drag and is clamped between
        // additionalTranslationX and 0. For example, with -40 and a threshold of 300: a drag of
        // 150 gives -20, 600 gives -80 clamped to -40, and -50 gives +6.7 clamped to 0.
        float translationXAdd = (float) (additionalTranslationX * 1.0 * dragOffset / dragThreshold);
        if (translationXAdd > 0) {
            translationXAdd = 0;
        }
        if (translationXAdd < additionalTranslationX) {
            translationXAdd = additionalTranslationX;
        }

        tabView.setTranslationX(hiddenTranslationX + translationXAdd);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    void handleRelease() {
        // A zero or backward drag only clears the offsets.
        if (dragOffset <= 0) {
            dragOffset = 0;
            exactDragOffset = 0;
            return;
        }

        // A short drag slides back over 200 ms. A long one snaps back and notifies, but only when
        // a listener is set; with none, the view keeps its dragged shift.
        if (dragOffset < dragThreshold) {
            tabView.animate().translationX(hiddenTranslationX).setDuration(200).start();
        } else {
            if (listener != null) {
                // Back to initial position
                tabView.setTranslationX(hiddenTranslationX);

                listener.onHideTab();
            }
        }
        // Reset so the next gesture starts summing from zero.
        dragOffset = 0;
        exactDragOffset = 0;
    }

    void setListener(OnHideTabListener listener) {
        this.listener = listener;
    }
}
