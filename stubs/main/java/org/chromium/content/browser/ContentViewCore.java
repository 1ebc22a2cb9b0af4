// Stand-in for the Chromium engine (not served): a page's view, contents and window.
package org.chromium.content.browser;

import android.content.Context;
import android.view.ActionMode;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.chromium.content_public.browser.ActionModeCallbackHelper;
import org.chromium.content_public.browser.GestureStateListener;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.ViewAndroidDelegate;
import org.chromium.ui.base.WindowAndroid;

public class ContentViewCore {
    private final ActionModeCallbackHelper mActionModeCallbackHelper = new ActionModeCallbackHelper();
    private final RenderCoordinates mRenderCoordinates = new RenderCoordinates();
    private final List<GestureStateListener> mGestureStateListeners = new ArrayList<>();
    private ViewGroup mContainerView;
    private WebContents mWebContents;
    private WindowAndroid mWindowAndroid;
    private ActionMode.Callback mActionModeCallback;

    /**
     * Both arguments are ignored in this stub, unlike Chromium, which keeps the context and the
     * product version.
     */
    public ContentViewCore(Context context, String productVersion) {
    }

    public void initialize(ViewAndroidDelegate viewDelegate, ViewGroup containerView,
            WebContents webContents, WindowAndroid windowAndroid) {
        mContainerView = containerView;
        mWebContents = webContents;
        mWindowAndroid = windowAndroid;
        if (webContents instanceof WebContentsImpl) ((WebContentsImpl) webContents).mContainerView = containerView;
    }

    public void setActionModeCallback(ActionMode.Callback callback) {
        mActionModeCallback = callback;
    }

    public ActionModeCallbackHelper getActionModeCallbackHelper() {
        return mActionModeCallbackHelper;
    }

    public void addGestureStateListener(GestureStateListener listener) {
        if (!mGestureStateListeners.contains(listener)) mGestureStateListeners.add(listener);
    }

    public void removeGestureStateListener(GestureStateListener listener) {
        mGestureStateListeners.remove(listener);
    }

    // Nothing is rendered, so showing and hiding change nothing.
    public void onShow() {
    }

    public void onHide() {
    }

    public boolean isSelectActionBarShowing() {
        return mActionModeCallbackHelper.isActionModeValid();
    }

    public void clearSelection() {
        mActionModeCallbackHelper.finishActionMode();
    }

    public RenderCoordinates getRenderCoordinates() {
        return mRenderCoordinates;
    }

    /** The page never scrolls (see RenderCoordinates). */
    public int computeVerticalScrollOffset() {
        return 0;
    }

    public void destroy() {
        clearSelection();
        mGestureStateListeners.clear();
        if (mWebContents instanceof WebContentsImpl) ((WebContentsImpl) mWebContents).mContainerView = null;
        mContainerView = null;
        mWebContents = null;
        mWindowAndroid = null;
    }

    void onSingleTap() {
        for (GestureStateListener listener : new ArrayList<>(mGestureStateListeners)) listener.onSingleTap(false);
    }

    void onScrollStarted() {
        int extent = mContainerView == null ? 0 : mContainerView.getHeight();
        for (GestureStateListener listener : new ArrayList<>(mGestureStateListeners)) {
            listener.onScrollStarted(computeVerticalScrollOffset(), extent);
        }
    }
}
