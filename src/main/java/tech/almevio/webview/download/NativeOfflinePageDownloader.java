/*
 * Wraps a native offline-page saver that writes pages into the given directory. The constructor
 * creates the native object and throws if it got no pointer. save and isDownloading use that
 * object, and destroyNative frees it and zeroes the pointer, so any further call throws
 * IllegalStateException. Native code reports the start, finish and error of each URL to the
 * observer.
 */
package tech.almevio.webview.download;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("marlin")
public class NativeOfflinePageDownloader {

    /**
     * Zero means the native object was never created or has already been destroyed;
     * checkNativePointer rejects it.
     */
    private long nativeOfflinePageDownloaderAndroid;
    private final OfflinePageDownloadObserver offlinePageDownloadObserver;
    /**
     * Passed to nativeInit in the constructor; no other code here reads it.
     */
    private final String directory;

    public NativeOfflinePageDownloader(String directory, OfflinePageDownloadObserver offlinePageDownloadObserver) {
        this.directory = directory;
        this.offlinePageDownloadObserver = offlinePageDownloadObserver;

        nativeOfflinePageDownloaderAndroid = nativeInit(directory);
        checkNativePointer();
    }

    private void checkNativePointer() {
        if (nativeOfflinePageDownloaderAndroid == 0) {
            throw new IllegalStateException("Native pointer is null");
        }
    }

    @CalledByNative
    private void downloadErrorOccured(String url, int offlinePageDownloadErrorCode) {
        // The observer may be null, in which case native events are ignored.
        if (offlinePageDownloadObserver != null) {
            offlinePageDownloadObserver.onLoadError(url, offlinePageDownloadErrorCode);
        }
    }

    @CalledByNative
    private void downloadFinished(String url, String title, String file) {
        if (offlinePageDownloadObserver != null) {
            offlinePageDownloadObserver.onLoadFinish(url, title, file);
        }
    }

    @CalledByNative
    private void downloadStarted(String url, String title, String file) {
        if (offlinePageDownloadObserver != null) {
            offlinePageDownloadObserver.onLoadStart(url, title, file);
        }
    }

    private native void nativeDestroy(long nativeOfflinePageDownloaderAndroid);

    private native long nativeInit(String directory);

    private native boolean nativeIsDownloading(long nativeOfflinePageDownloaderAndroid, String url);

    private native void nativeSave(long nativeOfflinePageDownloaderAndroid, WebContents webContentsImpl);

    /**
     * A second call throws, because the pointer is already zero.
     */
    public final void destroyNative() {
        checkNativePointer();
        nativeDestroy(nativeOfflinePageDownloaderAndroid);
        nativeOfflinePageDownloaderAndroid = 0;
    }

    public final boolean isDownloading(String url) {
        checkNativePointer();
        return nativeIsDownloading(nativeOfflinePageDownloaderAndroid, url);
    }

    public final void save(WebContents webContentsImpl) {
        checkNativePointer();
        nativeSave(nativeOfflinePageDownloaderAndroid, webContentsImpl);
    }
}
