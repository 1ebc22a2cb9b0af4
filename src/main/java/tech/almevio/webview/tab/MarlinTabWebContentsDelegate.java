/*
 * WebContents delegate for one MarlinTab that forwards progress, URL, fullscreen, security state
 * and new-contents events to the tab's MarlinTabObserver. The observer is read at each call. When
 * it is null, events are dropped and decisions fall back to defaults: no fullscreen, and the base
 * class's answer on creating web contents.
 */
package tech.almevio.webview.tab;

import android.graphics.Rect;

import java.security.cert.X509Certificate;
import java.util.List;

import org.chromium.chrome.browser.findinpage.FindNotificationDetails;
import org.chromium.content_public.browser.WebContents;

class MarlinTabWebContentsDelegate extends NativeMarlinTabWebContentsDelegate {
    private final MarlinTab marlinTab;

    public MarlinTabWebContentsDelegate(MarlinTab marlinTab) {
        this.marlinTab = marlinTab;
    }

    @Override
    public boolean addNewContents(WebContents sourceWebContents, WebContents webContents, int i, Rect rect, boolean isUserGesture) {
        if (marlinTab.marlinTabObserver != null) {
            marlinTab.marlinTabObserver.onNewTabReady(marlinTab.createNewTab(marlinTab.context, webContents, marlinTab.windowAndroid));
        }
        return true;
    }

    @Override
    public boolean isFullscreenForTabOrPending() {
        return null != this.marlinTab.getMarlinTabObserver()
                ? this.marlinTab.getMarlinTabObserver().isFullscreenForTabOrPendingForTab(this.marlinTab)
                : false;
    }

    @Override
    public void onFindResultAvailable(FindNotificationDetails findNotificationDetails) {

    }

    @Override
    public void onLoadProgressChanged(int progress) {
        super.onLoadProgressChanged(progress);
        if (marlinTab.marlinTabObserver != null) {
            marlinTab.marlinTabObserver.onLoadProgressChanged(marlinTab, progress);
        }
    }

    @Override
    public void onUpdateUrl(String url) {
        super.onUpdateUrl(url);
        if (marlinTab.marlinTabObserver != null) {
            marlinTab.marlinTabObserver.onUpdateUrl(marlinTab, url);
        }
    }

    @Override
    public boolean shouldCreateWebContents(String contentUrl) {
        if (marlinTab.marlinTabObserver != null) {
            return marlinTab.marlinTabObserver.shouldCreateNewTab(marlinTab, contentUrl);
        }
        return super.shouldCreateWebContents(contentUrl);
    }


    @Override
    public void toggleFullscreenModeForTab(boolean enterToFullscreen) {
        if (null != this.marlinTab.getMarlinTabObserver()) {
            this.marlinTab.getMarlinTabObserver().onToggleFullscreenModeForTab(this.marlinTab, enterToFullscreen);
        }
    }

    @Override
    public void visibleSSLStateChanged() {
        // Certificates are decoded only when an observer exists, because getCertificates parses
        // the whole chain on each call.
        super.visibleSSLStateChanged();
        if (marlinTab.marlinTabObserver != null) {
            List<X509Certificate> certificate = marlinTab.getCertificates();
            marlinTab.marlinTabObserver.onCertificateInfoChanged(marlinTab, certificate);
        }
    }
}
