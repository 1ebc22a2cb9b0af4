/*
 * Adapts an Android ActionMode.Callback to a Chromium ActionModeCallbackHelper by forwarding each
 * callback to the helper. On creation it limits the menu to text-processing and share items before
 * the helper builds the menu.
 */
package tech.almevio.contextmenu;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import org.chromium.content_public.browser.ActionModeCallbackHelper;

public class MarlinActionModeCallback implements ActionMode.Callback {

    private final ActionModeCallbackHelper helper;

    public MarlinActionModeCallback(ActionModeCallbackHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return helper.onActionItemClicked(mode, item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The allowed items must be set before onCreateActionMode so the helper builds the menu
        // with only these two items.
        helper.setAllowedMenuItems(ActionModeCallbackHelper.MENU_ITEM_PROCESS_TEXT | ActionModeCallbackHelper.MENU_ITEM_SHARE);

        helper.onCreateActionMode(mode, menu);
        // Returning true makes Android start the action mode regardless of what the helper did.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        helper.onDestroyActionMode();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return helper.onPrepareActionMode(mode, menu);
    }
}
