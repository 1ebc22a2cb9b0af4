/*
 * Process-wide Java handle for a native download manager, created lazily on the first getInstance
 * call. Pause, resume and cancel pass a file GUID to native code together with the stored native
 * pointer. Native code reports resumption outcomes back through a single static callback.
 */
package tech.almevio.webview.download;

import org.chromium.base.annotations.CalledByNative;

public class NativeMarlinDownloadManagerService {
    /**
     * Assigned only inside getInstance, under the class lock, and never reset.
     */
    private static NativeMarlinDownloadManagerService SERVICE = null;
    /**
     * Static, so it can be set before the instance exists. A later setResumptionCallback replaces
     * the earlier one, and setting null silences reports.
     */
    private static ResumptionCallback resumptionCallback;
    private long nativeMarlinDownloadManagerService;

    private NativeMarlinDownloadManagerService() {
        nativeMarlinDownloadManagerService = nativeInit();
        // Zero means native setup failed. The throw also leaves SERVICE null, so the next
        // getInstance call tries again.
        if (nativeMarlinDownloadManagerService == 0) {
            throw new IllegalStateException("Pointer is null");
        }
    }

    public static synchronized NativeMarlinDownloadManagerService getInstance() {
        if (SERVICE == null) {
            SERVICE = new NativeMarlinDownloadManagerService();
        }
        return SERVICE;
    }

    private native void nativeCancelDownload(long nativeMarlinDownloadManagerService, String fileGuid);

    private native long nativeInit();

    private native void nativePauseDownload(long nativeMarlinDownloadManagerService, String fileGuid);

    private native void nativeResumeDownload(long nativeMarlinDownloadManagerService, String fileGuid);

    @CalledByNative
    private void onResumptionFailed(String fileGuid) {
        // Results that arrive while no callback is registered are dropped.
        if (resumptionCallback != null) {
            resumptionCallback.onResumptionFailed(fileGuid);
        }
    }

    @CalledByNative
    private void onResumptionSucceed(String fileGuid) {
        if (resumptionCallback != null) {
            resumptionCallback.onResumptionSucceed(fileGuid);
        }
    }

    public static void setResumptionCallback(ResumptionCallback resumptionCallback) {
        NativeMarlinDownloadManagerService.resumptionCallback = resumptionCallback;
    }

    public void cancelDownload(String fileGuid) {
        nativeCancelDownload(nativeMarlinDownloadManagerService, fileGuid);
    }

    public void pauseDownload(String fileGuid) {
        nativePauseDownload(nativeMarlinDownloadManagerService, fileGuid);
    }

    public void resumeDownload(String fileGuid) {
        nativeResumeDownload(nativeMarlinDownloadManagerService, fileGuid);
    }

    public interface ResumptionCallback {
        void onResumptionFailed(String fileGuid);
        void onResumptionSucceed(String fileGuid);
    }
}
