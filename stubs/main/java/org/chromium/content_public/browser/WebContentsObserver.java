// Stand-in for the Chromium engine (not served): hears the loads of one web contents.
package org.chromium.content_public.browser;

public abstract class WebContentsObserver {
    protected WebContentsObserver() {
    }

    /**
     * This stub only registers the observer, unlike Chromium, which also keeps a reference to the
     * contents.
     */
    protected WebContentsObserver(WebContents webContents) {
        webContents.addObserver(this);
    }

    public void didStartLoading(String url) {
    }

    public void didFinishNavigation(String url, boolean isInMainFrame, boolean isErrorPage,
            boolean hasCommitted, boolean isSameDocument, boolean isFragmentNavigation,
            Integer pageTransition, int errorCode, String errorDescription, int httpStatusCode) {
    }

    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
    }

    public void didStopLoading(String url) {
    }

    public void renderProcessGone(boolean wasOomProtected) {
    }
}
