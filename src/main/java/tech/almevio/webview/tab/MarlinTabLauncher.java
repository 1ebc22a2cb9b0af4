/*
 * Bridges native tab-open requests to Java. Native code calls launchTab, which forwards the
 * request to a static delegate. Once the delegate has web contents for that request, it calls
 * onWebContentsForRequestAvailable with the same request id to hand them back to native code.
 */
package tech.almevio.webview.tab;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.common.ResourceRequestBody;

public class MarlinTabLauncher {

    public interface MarlinTabLauncherDelegate {
        void launchTab(int request_id, boolean incognito, String url, int transition, String referrer, int referrer_policy,
                       String headers, ResourceRequestBody post);
    }

    /**
     * One process-wide delegate. Setting a new one replaces the old.
     */
    private static MarlinTabLauncherDelegate delegate;


    @CalledByNative
    public static void launchTab(int requestId, boolean incognito, String url, int transition, String referrer,
                                 int referrerPolicy, String headers, ResourceRequestBody resourceRequestBody) {
        // With no delegate set, the request is dropped.
        if (delegate != null) {
            delegate.launchTab(requestId, incognito, url, transition, referrer, referrerPolicy, headers, resourceRequestBody);
        }
    }

    private static native void nativeOnWebContentsForRequestAvailable(int request_id, WebContents webContents);

    public static void onWebContentsForRequestAvailable(int request_id, WebContents webContents) {
        nativeOnWebContentsForRequestAvailable(request_id, webContents);
    }

    public static void setMarlinTabLauncherDelegate(MarlinTabLauncherDelegate delegate) {
        MarlinTabLauncher.delegate = delegate;
    }
}
