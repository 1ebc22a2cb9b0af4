// Stand-in for the engine's native half of MarlinTabLauncher (not served): a link opened in a new
// tab is loaded into the web contents the app hands back for the request.
package tech.almevio.shadows;

import java.util.HashMap;
import java.util.Map;

import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import tech.almevio.webview.tab.MarlinTabLauncher;

@Implements(MarlinTabLauncher.class)
public class ShadowMarlinTabLauncher {
    private static final Map<Integer, String> requests = new HashMap<>();
    private static int lastRequestId;

    /** The engine asks the app for a tab to open url in. */
    public static void launchTab(String url) {
        int requestId = ++lastRequestId;
        requests.put(requestId, url);
        MarlinTabLauncher.launchTab(requestId, false, url, 0, "", 0, "", null);
    }

    @Implementation
    protected static void nativeOnWebContentsForRequestAvailable(int requestId, WebContents webContents) {
        String url = requests.remove(requestId);
        if (url != null && webContents != null) {
            webContents.getNavigationController().loadUrl(new LoadUrlParams(url));
        }
    }

    @Resetter
    public static void reset() {
        requests.clear();
    }
}
