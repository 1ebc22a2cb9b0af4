// Stand-in for the Chromium engine (not served): the surface pages are drawn on.
package org.chromium.content.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.chromium.ui.base.WindowAndroid;

public class ContentViewRenderView extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WindowAndroid mWindowAndroid;
    private ContentViewCore mContentViewCore;

    public ContentViewRenderView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** onReadyToRender follows on the main looper. */
    public void onNativeLibraryLoaded(WindowAndroid windowAndroid) {
        mWindowAndroid = windowAndroid;
        // This stub posts onReadyToRender at once, unlike Chromium, which waits for the surface to
        // be created.
        mHandler.post(this::onReadyToRender);
    }

    protected void onReadyToRender() {
    }

    public void setCurrentContentViewCore(ContentViewCore contentViewCore) {
        mContentViewCore = contentViewCore;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void setSurfaceViewBackgroundColor(int color) {
        mSurfaceView.setBackgroundColor(color);
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mWindowAndroid = null;
        mContentViewCore = null;
    }
}
