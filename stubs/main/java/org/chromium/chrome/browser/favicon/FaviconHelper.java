// Stand-in for the Chromium engine (not served): favicon look-up; no page is fetched, so none is known.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;

import org.chromium.base.ThreadUtils;
import org.chromium.chrome.browser.profiles.Profile;

public class FaviconHelper {
    public interface FaviconImageCallback {
        void onFaviconAvailable(Bitmap image, String iconUrl);
    }

    public boolean getLocalFaviconImageForURL(Profile profile, String pageUrl, int desiredSizeInPixel,
            FaviconImageCallback callback) {
        ThreadUtils.postOnUiThread(() -> callback.onFaviconAvailable(null, null));
        return true;
    }
}
