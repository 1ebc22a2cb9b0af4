// Stand-in for the Chromium engine (not served): clearing browsing data.
package org.chromium.chrome.browser.preferences.privacy;

import org.chromium.base.ThreadUtils;

public class BrowsingDataBridge {
    public interface OnClearBrowsingDataListener {
        void onBrowsingDataCleared();
    }

    private static BrowsingDataBridge sInstance;

    public static BrowsingDataBridge getInstance() {
        if (sInstance == null) sInstance = new BrowsingDataBridge();
        return sInstance;
    }

    /** The stand-in stores no browsing data, so clearing only calls back (on the main looper). */
    public void clearBrowsingData(OnClearBrowsingDataListener listener, int[] dataTypes, int timePeriod) {
        ThreadUtils.postOnUiThread(listener::onBrowsingDataCleared);
    }
}
