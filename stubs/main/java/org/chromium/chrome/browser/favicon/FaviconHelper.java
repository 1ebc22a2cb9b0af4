// Stand-in for the Chromium engine (not served): favicon look-up.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;

import org.chromium.base.ThreadUtils;
import org.chromium.chrome.browser.profiles.Profile;

public class FaviconHelper {
    public interface FaviconImageCallback {
        void onFaviconAvailable(Bitmap image, String iconUrl);
    }

    /** No page is fetched, so no favicon is known: the answer is always none. */
    public boolean getLocalFaviconImageForURL(Profile profile, String pageUrl, int desiredSizeInPixel,
            FaviconImageCallback callback) {
        ThreadUtils.postOnUiThread(() -> callback.onFaviconAvailable(null, null));
        return true;
    }
}
