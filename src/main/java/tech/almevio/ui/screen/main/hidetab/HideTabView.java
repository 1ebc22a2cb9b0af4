/*
 * A frame layout that passes every touch event to a gesture detector driving
 * HideTabGestureHandler. It also calls the handler's handleRelease on ACTION_UP, because the
 * detector's listener gets no plain release callback after a scroll.
 */
package tech.almevio.ui.screen.main.hidetab;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HideTabView extends FrameLayout {

    private final HideTabGestureHandler dragHandler;
    private final GestureDetectorCompat gestureDetector;

    public HideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dragHandler = new HideTabGestureHandler(context, this);
        gestureDetector = new GestureDetectorCompat(context, dragHandler);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            dragHandler.handleRelease();
        }
        // Returning true claims the gesture from ACTION_DOWN onward, so the later MOVE and UP
        // events reach this view.
        return true;
    }

    public void setOnHideTabListener(OnHideTabListener listener) {
        dragHandler.setListener(listener);
    }
}
