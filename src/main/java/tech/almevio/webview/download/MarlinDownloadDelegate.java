/*
 * Download delegate for one WebContents, backed by native code: the constructor links a native
 * counterpart, and native code calls back when a download starts or needs file access.
 */
package tech.almevio.webview.download;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;
import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("marlin")
public class MarlinDownloadDelegate {

    public MarlinDownloadDelegate(WebContents webContentsImpl) {
        nativeInit(webContentsImpl);
    }

    private native void nativeInit(WebContents webContents);

    @CalledByNative
    protected void onDownloadStarted(final String path) {}

    @CalledByNative
    protected void requestFileAccess(long callbackId) {
        // Always answers native code that permission was not granted, so file access is refused.
        DownloadController.onAcquirePermissionResult(callbackId, false, null);
    }
}
