/*
 * Callbacks MultiSelectBottomBar sends for its cancel, delete and select-all controls.
 */
package tech.almevio.ui.screen.common.bottombar;

public interface MultiSelectContextMenuListener {
    void onCancelButtonClick();

    void onDeleteButtonClick();

    void onSelectAllClick(boolean checked);
}
