/*
 * A web view whose tabs are AdblockTab instances and which keeps an ad-blocking flag in step with
 * the tab being shown. The view holds the flag and pushes it to the current tab when it changes
 * and to each tab passed to setCurrentTab. A tab switched in therefore picks up the view's
 * setting.
 */
package tech.almevio.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import org.adblockplus.libadblockplus.android.Utils;
import org.chromium.chrome.browser.WebContentsFactory;
import org.chromium.content_public.browser.LoadUrlParams;

import tech.almevio.webview.tab.AdblockTab;
import tech.almevio.webview.tab.MarlinTab;

/**
 * This class works with {@link AdblockTab} instances
 *
 */
public class AdblockWebView extends MarlinWebView {

    private static final String TAG = Utils.getTag(AdblockWebView.class);

    private boolean isAdblockEnabled = false;

    public AdblockWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null and tabs of other types are left untouched.
     */
    private void decorateAdblockEnabledForTab(MarlinTab tab, boolean isAdblockEnabled) {
        if (tab != null && tab instanceof AdblockTab) {
            ((AdblockTab) tab).setAdblockEnabled(isAdblockEnabled);
        }
    }

    @Override
    public MarlinTab createAndLoadMarlinTab(LoadUrlParams params) {
        AdblockTab marlinTab = AdblockTab.createAndLoad(
                getContext(), WebContentsFactory.createWebContents(false, false), getWindowAndroid(), params);
        marlinTab.setWebView(this);
        return marlinTab;
    }

    public MarlinTab createAndRestoreMarlinTab(byte[] restoreData) {
        // The tab is linked to this view before its saved state is restored from restoreData.
        AdblockTab marlinTab = AdblockTab.create(getContext(), WebContentsFactory.createWebContents(false, false), getWindowAndroid());
        marlinTab.setWebView(this);
        marlinTab.restoreState(restoreData);
        return marlinTab;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no current tab, or one that does not allow drawing, the view is filled white and a
        // warning is logged instead of drawing content.
        if (currentTab == null || !currentTab.isAllowDraw()) {
            Log.w(TAG, "Prevent drawing");
            canvas.drawColor(Color.WHITE);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setAdblockEnabled(boolean adblockEnabled) {
        isAdblockEnabled = adblockEnabled;
        decorateAdblockEnabledForTab(currentTab, isAdblockEnabled);
    }

    @Override
    public void setCurrentTab(MarlinTab tab) {
        super.setCurrentTab(tab);
        decorateAdblockEnabledForTab(tab, isAdblockEnabled);
    }
}
