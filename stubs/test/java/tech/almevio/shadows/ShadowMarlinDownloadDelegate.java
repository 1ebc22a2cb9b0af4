// Stand-in for the engine's native half of MarlinDownloadDelegate (not served): a page's download
// asks the delegate of its web contents for file access, and once granted is started by the
// download manager (ShadowNativeMarlinDownloadManagerService).
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.HashMap;
import java.util.Map;

import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.webview.download.MarlinDownloadDelegate;

@Implements(MarlinDownloadDelegate.class)
public class ShadowMarlinDownloadDelegate {
    private static final Map<WebContents, MarlinDownloadDelegate> delegates = new HashMap<>();

    @RealObject
    private MarlinDownloadDelegate delegate;

    @Implementation
    protected void nativeInit(WebContents webContents) {
        delegates.put(webContents, delegate);
    }

    /**
     * The engine side of a navigation in webContents that turned out to be a download of url.
     * Does nothing for contents without a delegate, or when file access is refused.
     */
    public static void downloadFromPage(WebContents webContents, String url) {
        MarlinDownloadDelegate delegate = delegates.get(webContents);
        if (delegate == null) return;
        long callbackId = Natives.newPointer();
        DownloadController.waitForAcquirePermissionResult(callbackId, granted -> {
            if (!granted) return;
            String path = ShadowNativeMarlinDownloadManagerService.startDownload(url);
            ReflectionHelpers.callInstanceMethod(MarlinDownloadDelegate.class, delegate, "onDownloadStarted",
                    from(String.class, path));
        });
        ReflectionHelpers.callInstanceMethod(MarlinDownloadDelegate.class, delegate, "requestFileAccess",
                from(long.class, callbackId));
    }

    @Resetter
    public static void reset() {
        delegates.clear();
    }
}
