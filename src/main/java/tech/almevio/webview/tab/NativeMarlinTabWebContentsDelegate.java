package tech.almevio.webview.tab;

import android.graphics.Rect;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.chrome.browser.findinpage.FindNotificationDetails;
import org.chromium.content_public.browser.WebContents;

/**
 * Java half of a tab's web contents delegate, handed to native through
 * NativeMarlinTab.initializeWebContents. Native calls these as the contents change; the defaults
 * only remember the load progress.
 */
public class NativeMarlinTabWebContentsDelegate {

    private int mostRecentProgress = 0;

    /**
     * Last value passed to onLoadProgressChanged, 0 to 100.
     */
    public int getMostRecentProgress() {
        return mostRecentProgress;
    }

    /**
     * Returns whether the new contents were taken. The default takes none.
     */
    @CalledByNative
    public boolean addNewContents(WebContents sourceWebContents, WebContents webContents, int disposition,
                                  Rect initialPosition, boolean userGesture) {
        return false;
    }

    @CalledByNative
    public boolean isFullscreenForTabOrPending() {
        return false;
    }

    @CalledByNative
    public void onFindResultAvailable(FindNotificationDetails result) {
    }

    @CalledByNative
    public void onLoadProgressChanged(int progress) {
        mostRecentProgress = progress;
    }

    @CalledByNative
    public void onUpdateUrl(String url) {
    }

    /**
     * Asked before native creates contents for a new window. The default allows it.
     */
    @CalledByNative
    public boolean shouldCreateWebContents(String contentUrl) {
        return true;
    }

    @CalledByNative
    public void toggleFullscreenModeForTab(boolean enterFullscreen) {
    }

    @CalledByNative
    public void visibleSSLStateChanged() {
    }
}
