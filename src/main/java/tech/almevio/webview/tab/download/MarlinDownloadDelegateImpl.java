/*
 * Links download events to a tab and its window. onDownloadStarted closes the tab when the
 * download came from its initial navigation. requestFileAccess asks the window for write storage
 * permission and reports the outcome to DownloadController under the caller's callback id.
 */
package tech.almevio.webview.tab.download;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.WindowAndroid;

import java.util.Arrays;
import java.util.List;

import tech.almevio.webview.download.MarlinDownloadDelegate;
import tech.almevio.webview.tab.MarlinTab;

public class MarlinDownloadDelegateImpl extends MarlinDownloadDelegate {

    private final MarlinTab marlinTab;
    private final WindowAndroid windowAndroid;


    public MarlinDownloadDelegateImpl(WebContents webContents, MarlinTab marlinTab, WindowAndroid windowAndroid) {
        super(webContents);
        this.marlinTab = marlinTab;
        this.windowAndroid = windowAndroid;
    }

    @Override
    protected void onDownloadStarted(String downloadPath) {
        // Close the tab if the download came from its initial navigation.
        if (marlinTab.getWebContents().getNavigationController().isInitialNavigation())
            marlinTab.closeTabIfNeeded();
    }

    @Override
    protected void requestFileAccess(final long callbackId) {
        List<String> requestedPermissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        windowAndroid.requestPermissions(requestedPermissions.toArray(new String[0]), new WindowAndroid.PermissionCallback() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Stays false when the write permission is absent from the returned list.
                boolean permissionGranted = false;
                // Index into grantResults kept in step with the permissions loop; for permissions
                // [READ, WRITE] and results [GRANTED, DENIED], the loop stops at index 1 and
                // reports false.
                int res = 0;
                for (String permission : permissions) {
                    if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionGranted = (grantResults[res] == PackageManager.PERMISSION_GRANTED);
                        break;
                    }
                    res++;
                }
                // The callback id ties this answer to the pending download request.
                DownloadController.onAcquirePermissionResult(callbackId, permissionGranted, null);
            }
        });
    }
}
