/*
 * Item with a selected flag that holders and the adapter read and write.
 */
package tech.almevio.ui.screen.common.recyclerview.multiselect;

public interface SelectableItem {

    boolean isSelected();

    void setSelected(boolean selected);
}
