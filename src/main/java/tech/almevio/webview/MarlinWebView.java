/*
 * Hosts a Chromium page inside an Android layout: a render view that draws through a surface, plus
 * the content view of at most one current tab layered over it. Most public methods forward to the
 * current tab, and they do nothing or return a default when there is none. The constructor builds
 * the render view, and detachCurrentTab rebuilds it. The render view gets the window once the
 * native library is initialized, either through the initializer callback or at creation if
 * initialization already happened. setCurrentTab hides the old tab, swaps content views, shows the
 * new tab, and only then records it.
 */
package tech.almevio.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import org.chromium.chrome.browser.WebContentsFactory;
import org.chromium.content.browser.ContentView;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.GestureStateListener;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.ui.base.ActivityWindowAndroid;
import org.chromium.ui.base.WindowAndroid;

import tech.almevio.webview.tab.MarlinTab;
import tech.almevio.webview.tab.MarlinTabObserver;
import tech.almevio.webview.tab.MarlinTabThumbnailReceiver;

public class MarlinWebView extends FrameLayout implements
        MarlinNativeInitializer.MarlinNativeInitializerResultListener {
    private static final int PERMISSION_REQUEST_CODE = 10102;

    /**
     * Null until setCurrentTab runs, and null again after detachCurrentTab; every forwarding
     * method below checks it.
     */
    protected MarlinTab currentTab;

    private MarlinContentViewRenderView marlinContentViewRenderView;
    private ActivityWindowAndroid windowAndroid;

    /**
     * Child index for the tab's content view, placing it directly after the render view that the
     * constructor adds first.
     */
    public static final int CONTENT_VIEW_INDEX = 1;

    public MarlinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode (layout previews) all native setup is skipped, so windowAndroid and the
        // render view stay null there.
        if (!isInEditMode()) {
            this.windowAndroid = new ActivityWindowAndroid(context);
            recreateRenderView(context);
            windowAndroid.setAnimationPlaceholderView(marlinContentViewRenderView.getSurfaceView());
        }
    }

    private void addContentView(MarlinTab tab) {
        // Removing the previous tab's content view first keeps a single content view in the
        // layout.
        if (currentTab != null) {
            removeOldContentView(currentTab.getContentView());
        }

        ContentView contentView = tab.getContentView();
        addView(contentView, CONTENT_VIEW_INDEX,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Focus moves to the new page so that it receives key input.
        contentView.requestFocus();
    }

    private void removeOldContentView(ContentView view) {
        removeView(view);
    }

    private void showTab(MarlinTab tab) {
        ContentViewCore contentViewCore = tab.getContentViewCore();
        // Points the render view at this tab's core so the surface draws this tab;
        // reloadIfNecessary then runs before onShow marks the core visible.
        marlinContentViewRenderView.setCurrentContentViewCore(contentViewCore);
        tab.reloadIfNecessary();
        contentViewCore.onShow();
    }

    /**
     * Listeners and observers go only to the tab that is current at call time. With no tab the
     * call is dropped, and a later setCurrentTab does not replay it.
     */
    public void addGestureListener(GestureStateListener gestureStateListener) {
        if (currentTab != null) {
            currentTab.addGestureListener(gestureStateListener);
        }
    }

    /**
     * Builds a new tab on fresh web contents and starts loading it, but does not display it; pass
     * the result to setCurrentTab.
     */
    public MarlinTab createAndLoadMarlinTab(LoadUrlParams loadUrlParams) {
        return MarlinTab.createAndLoad(getContext(), WebContentsFactory.createWebContents(false, false), windowAndroid, loadUrlParams);
    }

    public LoadUrlParams createLoadUrlParams(String url) {
        return new LoadUrlParams(url);
    }

    /**
     * Releases only the render view and the window; the current tab's native side is freed by
     * detachCurrentTab(true).
     */
    public void destroyNative() {
        marlinContentViewRenderView.destroy();
        windowAndroid.destroy();
    }

    /**
     * A fresh render view replaces the old one first, so the new view holds no reference to the
     * detached tab's core. With isPermanent false the tab is hidden and unlinked but keeps its
     * native side, so it can be shown again later through setCurrentTab; with true it is also
     * destroyed.
     */
    public void detachCurrentTab(boolean isPermanent) {
        if (currentTab != null) {
            recreateRenderView(getContext());
            currentTab.getContentViewCore().onHide();
            removeOldContentView(currentTab.getContentView());
            if(isPermanent){
                currentTab.destroyNative();
            }
            currentTab = null;
        }
    }

    public List<X509Certificate> getCertificates() {
        if (currentTab != null) {
            return currentTab.getCertificates();
        } else {
            return Collections.emptyList();
        }
    }

    public MarlinTab getCurrentTab() {
        return currentTab;
    }

    public String getCurrentTitle() {
        if (currentTab != null) {
            return currentTab.getCurrentTitle();
        } else {
            return "";
        }
    }

    public String getCurrentUrl() {
        if (currentTab != null) {
            return currentTab.getCurrentUrl();
        } else {
            return "";
        }
    }

    public void getInnerTabThumbnail(MarlinTabThumbnailReceiver marlinTabThumbnailReceiver) {
        if (currentTab != null) {
            currentTab.getCurrentContentThumbnail(marlinTabThumbnailReceiver);
        }
    }

    public int getMostRecentProgress() {
        if (currentTab != null) {
            return currentTab.getMostRecentProgress();
        } else {
            // With no tab the full value is returned, as if loading had finished.
            return 100;
        }
    }

    public WindowAndroid getWindowAndroid() {
        return windowAndroid;
    }

    public void loadUrl(LoadUrlParams loadUrlParams) {
        if (currentTab != null) {
            currentTab.loadURL(loadUrlParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        windowAndroid.onActivityResult(requestCode, resultCode, data);
    }

    protected void onContentViewRenderReady() {
    }

    @Override
    public void onNativeInitializationFailed() {
        Log.e(getClass().getSimpleName(), "onNativeInitializationFailed");
        // Logs the failure and ends the whole process with status -1.
        System.exit(-1);
    }

    @Override
    public void onNativeInitializationSuccessful() {
        marlinContentViewRenderView.onNativeLibraryLoaded(windowAndroid);
    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        windowAndroid.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Destroys the old render view before building its replacement, so at most one is attached.
     * The new view gets the window at once if native initialization has already finished;
     * otherwise onNativeInitializationSuccessful supplies it later.
     */
    public void recreateRenderView(Context context) {
        if (marlinContentViewRenderView != null) {
            removeView(marlinContentViewRenderView);
            marlinContentViewRenderView.destroy();
        }

        marlinContentViewRenderView = new MarlinContentViewRenderView(context);
        marlinContentViewRenderView.setSurfaceViewBackgroundColor(Color.WHITE);
        marlinContentViewRenderView.attachMarlinWebView(this);
        addView(marlinContentViewRenderView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (MarlinNativeInitializer.getInstance().isInialized()) {
            marlinContentViewRenderView.onNativeLibraryLoaded(windowAndroid);
        }
    }

    public void reload() {
        if (currentTab != null) {
            currentTab.reload();
        }
    }

    public void removeGestureStateListener(GestureStateListener gestureStateListner) {
        if (currentTab != null) {
            currentTab.removeGestureStateListener(gestureStateListner);
        }
    }

    /**
     * tab must be non-null, because addContentView dereferences it. Passing the current tab again
     * removes and re-adds its content view and shows it again.
     */
    public void setCurrentTab(MarlinTab tab) {
        if (currentTab != null) {
            currentTab.getContentViewCore().onHide();
        }
        addContentView(tab);
        showTab(tab);
        currentTab = tab;
    }

    public void setMarlinTabObserver(MarlinTabObserver marlinTabObserver) {
        if (currentTab != null) {
            currentTab.setMarlinTabObserver(marlinTabObserver);
        }
    }

    public void stopLoading() {
        if (currentTab != null) {
            currentTab.stopLoading();
        }
    }
}
