/*
 * Callbacks from rows when selection starts or an item is unchecked.
 */
package tech.almevio.ui.screen.common.recyclerview.multiselect;

public interface OnHolderSelectedListener {

    void onHolderSelected();

    void onHolderUnselected();
}
