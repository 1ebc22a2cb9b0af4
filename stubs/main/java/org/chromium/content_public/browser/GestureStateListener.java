// Stand-in for the Chromium engine (not served): hears gestures on the page.
package org.chromium.content_public.browser;

public abstract class GestureStateListener {
    public void onScrollStarted(int scrollOffsetY, int scrollExtentY) {
    }

    public void onScrollOffsetOrExtentChanged(int scrollOffsetY, int scrollExtentY) {
    }

    public void onSingleTap(boolean consumed) {
    }
}
