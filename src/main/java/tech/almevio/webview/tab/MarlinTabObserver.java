/*
 * Base observer for a MarlinTab. Every method does nothing or returns a fixed default, so
 * subclasses override only the events they need. The defaults keep navigations inside the tab,
 * refuse new web contents and report no fullscreen.
 */
package tech.almevio.webview.tab;

import java.security.cert.X509Certificate;
import java.util.List;

import org.chromium.components.navigation_interception.NavigationParams;

import tech.almevio.webview.errors.PageLoadingError;

public class MarlinTabObserver {

    /**
     * Called from visibleSSLStateChanged with a chain that may be empty.
     */
    protected void onCertificateInfoChanged(MarlinTab marlinTab, List<X509Certificate> certificate) {
    }


    protected void onLoadFinished(MarlinTab marlinTab, String url, boolean isInMainFrame) {

    }

    protected void onLoadProgressChanged(MarlinTab marlinTab, int progress) {

    }

    protected void onNavigationFinished(MarlinTab marlinTab, String url, boolean isInMainFrame, boolean isSameDocument) {

    }

    protected void onStartLoading(MarlinTab marlinTab, String url) {
    }

    protected void onStopLoading(MarlinTab marlinTab, String url) {

    }

    protected void onUpdateUrl(MarlinTab marlinTab, String url) {

    }

    /**
     * Returning false makes MarlinTab's navigation delegate ignore the navigation in this tab.
     */
    protected boolean shouldNavigateInsideSingleTab(MarlinTab marlinTab, NavigationParams navigationParams) {
        return true;
    }

    /**
     * When an observer is set, its result replaces the delegate's own shouldCreateWebContents
     * decision.
     */
    protected boolean shouldCreateNewTab(MarlinTab marlinTab, String url) {
        return false;
    }

    public boolean isFullscreenForTabOrPendingForTab(MarlinTab marlinTab) {
        return false;
    }

    public void onToggleFullscreenModeForTab(MarlinTab marlinTab, boolean enterFullScreen) {

    }

    protected void onNewTabReady(MarlinTab marlinTab) {

    }

    protected void closeTabIfNeeded(MarlinTab marlinTab) {

    }

    protected void onReceivedLoadError(MarlinTab marlinTab, boolean isInMainFrame, PageLoadingError pageLoadingError) {

    }

}
