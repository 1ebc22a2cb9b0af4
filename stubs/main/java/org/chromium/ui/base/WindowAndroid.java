// Stand-in for the Chromium engine (not served): the window pages are shown in.
package org.chromium.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.View;

import java.util.Arrays;

public class WindowAndroid {
    public interface PermissionCallback {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    private static final int FIRST_REQUEST_CODE = 20000;

    protected final Context mContext;
    private final SparseArray<PermissionCallback> mPermissionCallbacks = new SparseArray<>();
    private int mNextRequestCode = FIRST_REQUEST_CODE;
    private View mAnimationPlaceholderView;

    public WindowAndroid(Context context) {
        mContext = context;
    }

    /** The activity that asks for permissions, or null when there is none. */
    protected Activity getActivity() {
        return null;
    }

    /** Without an activity every permission counts as denied. */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            int[] denied = new int[permissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            callback.onRequestPermissionsResult(permissions, denied);
            return;
        }
        int requestCode = mNextRequestCode++;
        mPermissionCallbacks.put(requestCode, callback);
        activity.requestPermissions(permissions, requestCode);
    }

    /** Returns false for request codes this window did not use. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = mPermissionCallbacks.get(requestCode);
        if (callback == null) return false;
        mPermissionCallbacks.remove(requestCode);
        callback.onRequestPermissionsResult(permissions, grantResults);
        return true;
    }

    /** No activity is started through the window, so no result is its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setAnimationPlaceholderView(View view) {
        mAnimationPlaceholderView = view;
    }

    public void destroy() {
        mPermissionCallbacks.clear();
        mAnimationPlaceholderView = null;
    }
}
