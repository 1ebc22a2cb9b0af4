// Stand-in for the Chromium engine (not served): download reports.
package org.chromium.chrome.browser.download;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class DownloadController {
    public interface DownloadNotificationService {
        void onDownloadCompleted(DownloadInfo downloadInfo);

        void onDownloadUpdated(DownloadInfo downloadInfo);

        void onDownloadCancelled(DownloadInfo downloadInfo);

        void onDownloadInterrupted(DownloadInfo downloadInfo, boolean isAutoResumable);
    }

    private static DownloadNotificationService sNotificationService;
    private static final Map<Long, Consumer<Boolean>> sPermissionWaiters = new HashMap<>();

    public static void setDownloadNotificationService(DownloadNotificationService service) {
        sNotificationService = service;
    }

    /** Hands the answer to the engine's file access request {@code callbackId} to its waiter. */
    public static void onAcquirePermissionResult(long callbackId, boolean granted, String permissionToUpdate) {
        Consumer<Boolean> waiter = sPermissionWaiters.remove(callbackId);
        if (waiter != null) waiter.accept(granted);
    }

    /** The engine's side: {@code waiter} hears the answer to request {@code callbackId} once. */
    public static void waitForAcquirePermissionResult(long callbackId, Consumer<Boolean> waiter) {
        sPermissionWaiters.put(callbackId, waiter);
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
