/*
 * Passes WebContents load and navigation events for one tab to that tab's MarlinTabObserver. The
 * observer is looked up on every event, so a replacement observer receives later events. It also
 * marks the tab for reload when the renderer process goes away. Each override calls super first,
 * and events are dropped while the tab has no observer.
 */
package tech.almevio.webview.tab;

import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;

import tech.almevio.webview.errors.PageLoadingError;

class MarlinTabContentsObserver extends WebContentsObserver {
    private MarlinTab marlinTab;

    MarlinTabContentsObserver(WebContents webContents, MarlinTab marlinTab) {
        super(webContents);
        this.marlinTab = marlinTab;
    }

    @Override
    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
        super.didFinishLoad(frameId, validatedUrl, isMainFrame);
        if (marlinTab.getMarlinTabObserver() != null) {
            marlinTab.getMarlinTabObserver().onLoadFinished(marlinTab, validatedUrl, isMainFrame);
        }
    }

    @Override
    public void didFinishNavigation(String url, boolean isInMainFrame, boolean isErrorPage, boolean hasCommitted, boolean isSameDocument, boolean isFragmentNavigation, Integer pageTransition, int errorCode, String errorDescription, int httpStatusCode) {
        super.didFinishNavigation(url, isInMainFrame, isErrorPage, hasCommitted, isSameDocument, isFragmentNavigation, pageTransition, errorCode, errorDescription, httpStatusCode);
        if (marlinTab.getMarlinTabObserver() == null) return;
        // A nonzero errorCode reports onReceivedLoadError instead of onNavigationFinished, so a
        // finished navigation yields exactly one of the two calls. errorCode 0 with isErrorPage
        // true still counts as finished.
        if (errorCode != 0) {
            marlinTab.getMarlinTabObserver().onReceivedLoadError(marlinTab, isInMainFrame, new PageLoadingError(errorCode));
        } else {
            marlinTab.getMarlinTabObserver().onNavigationFinished(marlinTab, url, isInMainFrame, isSameDocument);
        }
    }

    @Override
    public void didStartLoading(String validatedUrl) {
        super.didStartLoading(validatedUrl);
        if (marlinTab.getMarlinTabObserver() != null) {
            marlinTab.getMarlinTabObserver().onStartLoading(marlinTab, validatedUrl);
        }
    }

    @Override
    public void didStopLoading(String validatedUrl) {
        super.didStopLoading(validatedUrl);
        if (marlinTab.getMarlinTabObserver() != null) {
            marlinTab.getMarlinTabObserver().onStopLoading(marlinTab, validatedUrl);
        }
    }

    @Override
    public void renderProcessGone(boolean wasOomProtected) {
        super.renderProcessGone(wasOomProtected);
        // The flag is set even when there is no observer. MarlinTab.reloadIfNecessary later clears
        // it and requests a restore load.
        if (!marlinTab.isNeedReload()) {
            marlinTab.setNeedReload(true);
        }
    }
}
