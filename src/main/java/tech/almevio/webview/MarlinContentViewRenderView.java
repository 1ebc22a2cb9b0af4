/*
 * Tells the attached MarlinWebView when the render view is ready, after the base class handles it;
 * with no view attached nothing is forwarded, and attaching later does not replay it.
 */
package tech.almevio.webview;

import android.content.Context;

import org.chromium.content.browser.ContentViewRenderView;

public class MarlinContentViewRenderView extends ContentViewRenderView {

    private MarlinWebView marlinWebView;

    public MarlinContentViewRenderView(Context context) {
        super(context);
    }

    public void attachMarlinWebView(MarlinWebView marlinWebView) {
        this.marlinWebView = marlinWebView;
    }

    @Override
    protected void onReadyToRender() {
        super.onReadyToRender();
        if (marlinWebView != null) marlinWebView.onContentViewRenderReady();
    }
}
