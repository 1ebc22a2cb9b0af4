// Stand-in for the Chromium engine (not served): text selection action mode.
package org.chromium.content_public.browser;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** Nothing is rendered, so there is no selected text and no menu item is added. */
public class ActionModeCallbackHelper {
    public static final int MENU_ITEM_SHARE = 1;
    public static final int MENU_ITEM_PROCESS_TEXT = 1 << 2;

    private int mAllowedMenuItems = MENU_ITEM_SHARE | MENU_ITEM_PROCESS_TEXT;
    private ActionMode mActionMode;

    public void setAllowedMenuItems(int allowedMenuItems) {
        mAllowedMenuItems = allowedMenuItems;
    }

    public void onCreateActionMode(ActionMode mode, Menu menu) {
        mActionMode = mode;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    public void onDestroyActionMode() {
        mActionMode = null;
    }

    public boolean isActionModeValid() {
        return mActionMode != null;
    }

    public void finishActionMode() {
        if (mActionMode != null) mActionMode.finish();
        mActionMode = null;
    }
}
