// Stand-in for the Chromium engine (not served): the view of a page.
package org.chromium.content.browser;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Taps and scroll starts on it go to the gesture listeners of its ContentViewCore. */
public class ContentView extends FrameLayout {
    private final GestureDetector mGestureDetector;
    private boolean mScrolling;

    private ContentView(Context context, ContentViewCore contentViewCore) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScrolling = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                contentViewCore.onSingleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mScrolling) contentViewCore.onScrollStarted();
                mScrolling = true;
                return true;
            }
        });
    }

    public static ContentView createContentView(Context context, ContentViewCore contentViewCore) {
        return new ContentView(context, contentViewCore);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Chromium view hands touch events on to the engine for the page; here none reaches a
        // page.
        return mGestureDetector.onTouchEvent(event);
    }
}
