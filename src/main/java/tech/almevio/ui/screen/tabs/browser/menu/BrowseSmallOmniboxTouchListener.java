/*
 * Touch listener for the small omnibox that lets a vertical drag move the
 * BrowserOmniboxTouchLayout directly and snaps it open or closed on release. A
 * GestureDetectorCompat sees each event first: an upward fling opens the full menu, and a tap
 * while the layout is not visible starts omnibox editing, both ending the gesture. While a gesture
 * is in progress, the layout's own touch handling is switched off through setTouchEnabled and
 * switched back on when the gesture ends.
 */
package tech.almevio.ui.screen.tabs.browser.menu;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;

public class BrowseSmallOmniboxTouchListener implements View.OnTouchListener {
    private final GestureDetectorCompat gestureDetector;
    private final BrowserOmniboxTouchLayout layout;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public BrowseSmallOmniboxTouchListener(Context context, BrowserOmniboxTouchLayout layout) {
        this.layout = layout;
        this.gestureDetector = new GestureDetectorCompat(context, new GestureListener());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A consumed fling or tap ends the gesture here, so the drag state is reset and the layout
        // may take touches again.
        if (gestureDetector.onTouchEvent(event)) {
            dragging = false;
            downY = 0;
            layout.setTouchEnabled(true);
            return true;
        }

        switch (event.getAction()) {
            case ACTION_DOWN: {
                downY = (int) event.getRawY();
                // Stays off until up or cancel, so the layout does not handle the same finger
                // itself.
                layout.setTouchEnabled(false);
                break;
            }
            case ACTION_CANCEL:
            case ACTION_UP: {
                if (dragging) {
                    // Only a real drag snaps the layout; a plain press and release leaves it where
                    // it is.
                    layout.smoothChangeMenuState();
                }

                dragging = false;
                layout.setTouchEnabled(true);
                return true;
            }
            case ACTION_MOVE: {
                // Positive when the finger moves up. downY moves to the current point on each drag
                // step, so the deltas add up; e.g. a 30px upward move past a 24px slop takes the
                // translation from 0 to -30.
                int deltaY = (int) (downY - event.getRawY());
                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float nextTranslationY = layout.getTranslationY() - deltaY;
                    layout.moveViewsToTranslation((int) nextTranslationY);
                    downY = (int) event.getRawY();
                    return true;
                }
            }
        }

        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Upward means the finger ended higher than it started; faster than 100 px/s opens the
            // full menu.
            if (e1.getY() > e2.getY() && Math.abs(velocityY) > 100) {
                layout.smoothOpenFullMenu();
                return true;
            }

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (layout.getVisibility() != View.VISIBLE) {
                layout.startOmniboxEditing();
                return true;
            }
            // Otherwise the default returns false and onTouch goes on to the drag handling.
            return super.onSingleTapUp(e);
        }
    }

}
