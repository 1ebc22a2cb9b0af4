// Stand-in for the Chromium engine (not served): download reports.
package org.chromium.chrome.browser.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadController {
    public interface DownloadNotificationService {
        void onDownloadCompleted(DownloadInfo downloadInfo);

        void onDownloadUpdated(DownloadInfo downloadInfo);

        void onDownloadCancelled(DownloadInfo downloadInfo);

        void onDownloadInterrupted(DownloadInfo downloadInfo, boolean isAutoResumable);
    }

    private static DownloadNotificationService sNotificationService;
    private static final Map<Long, Boolean> sPermissionResults = new HashMap<>();

    public static void setDownloadNotificationService(DownloadNotificationService service) {
        sNotificationService = service;
    }

    /** Keeps the answer to the engine's file access request {@code callbackId}. */
    public static void onAcquirePermissionResult(long callbackId, boolean granted, String permissionToUpdate) {
        sPermissionResults.put(callbackId, granted);
    }

    /** The answer given for {@code callbackId}, or null while there is none. */
    public static Boolean getAcquirePermissionResult(long callbackId) {
        return sPermissionResults.get(callbackId);
    }

    // The engine's download side reports through these.

    public static void onDownloadCompleted(DownloadInfo downloadInfo) {
        if (sNotificationService != null) sNotificationService.onDownloadCompleted(downloadInfo);
    }

    public static void onDownloadUpdated(DownloadInfo downloadInfo) {
        if (sNotificationService != null) sNotificationService.onDownloadUpdated(downloadInfo);
    }

    public static void onDownloadCancelled(DownloadInfo downloadInfo) {
        if (sNotificationService != null) sNotificationService.onDownloadCancelled(downloadInfo);
    }

    public static void onDownloadInterrupted(DownloadInfo downloadInfo, boolean isAutoResumable) {
        if (sNotificationService != null) {
            sNotificationService.onDownloadInterrupted(downloadInfo, isAutoResumable);
        }
    }
}
