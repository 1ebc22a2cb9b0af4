// Stand-in for the Chromium engine (not served): the view a page's own views are placed in.
package org.chromium.ui.base;

import android.view.ViewGroup;

public class ViewAndroidDelegate {
    private final ViewGroup mContainerView;

    private ViewAndroidDelegate(ViewGroup containerView) {
        mContainerView = containerView;
    }

    public static ViewAndroidDelegate createBasicDelegate(ViewGroup containerView) {
        return new ViewAndroidDelegate(containerView);
    }
}
