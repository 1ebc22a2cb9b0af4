/*
 * Keeps a row holder either in normal mode, where a long press on the content layout marks the
 * bound item selected and notifies the listener, or in checkbox mode, where a checkbox mirrors the
 * item's selected flag and edits it. bind stores the item, applies the requested mode and wires
 * the long press. showCheckbox and hideCheckbox switch modes and update the clickable flag through
 * onMultiSelectShown and onMultiSelectHidden. SelectableAdapter calls both methods on every bound
 * holder when multi-select starts or ends.
 */
package tech.almevio.ui.screen.common.recyclerview.holder;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import tech.almevio.R;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;
import tech.almevio.ui.util.ViewUtil;

public abstract class MultiSelectHolder<Item extends SelectableItem> extends ShadowHolder {

    private final CheckBox checkBox;
    /**
     * Item from the last bind. It is null until then, so showCheckbox leaves the checkbox state
     * unchanged and its listener does nothing.
     */
    private Item selectedItem;
    private boolean clickable = false;
    private final OnHolderSelectedListener selectedListener;

    MultiSelectHolder(View itemView, OnHolderSelectedListener selectedListener) {
        super(itemView);
        this.selectedListener = selectedListener;
        checkBox = ViewUtil.findViewById(itemView, R.id.holder_check_box);
    }

    protected abstract ViewGroup getContentLayout();

    public void bind(final Item item, boolean checkboxesShown) {
        selectedItem = item;
        // Layout animations are switched off while the checkbox visibility is set for a recycled
        // row, so binding does not animate. They are restored afterwards so that later mode
        // changes do animate.
        getContentLayout().setLayoutTransition(null);
        if (checkboxesShown) {
            showCheckbox();
        } else {
            hideCheckbox();
        }
        getContentLayout().setLayoutTransition(new LayoutTransition());
        getContentLayout().setLongClickable(true);
        getContentLayout().setOnLongClickListener(v -> {
            item.setSelected(true);
            selectedListener.onHolderSelected();
            return true;
        });
        getContentLayout().setTag(item);
        onBind(item);
    }

    protected void onBind(Item item) {
    }

    public void hideCheckbox() {
        checkBox.setVisibility(View.GONE);
        getContentLayout().setLongClickable(true);
        // The listener is removed before unchecking, so hiding the checkbox neither writes false
        // into the item nor reports an unselection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        onMultiSelectHidden();
    }

    /**
     * False until hideCheckbox first runs, and false again whenever checkboxes are shown.
     */
    public boolean isClickable() {
        return clickable;
    }

    protected void onMultiSelectHidden() {
        clickable = true;
    }

    protected void onMultiSelectShown() {
        clickable = false;
    }

    public boolean isSelected() {
        return checkBox.isChecked();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        getContentLayout().setOnClickListener(onClickListener);
    }

    /**
     * This goes through the checkbox, so in checkbox mode the change also reaches the item, and
     * unchecking calls onHolderUnselected.
     */
    public void setSelected(boolean selected) {
        checkBox.setChecked(selected);
    }

    public void showCheckbox() {
        checkBox.setVisibility(View.VISIBLE);
        getContentLayout().setLongClickable(false);
        // The listener is cleared before the checkbox is set from the item, so restoring the state
        // does not fire the callback.
        checkBox.setOnCheckedChangeListener(null);
        if (selectedItem != null) {
            checkBox.setChecked(selectedItem.isSelected());
        }
        checkBox.setOnCheckedChangeListener((checkBox1, isChecked) -> {
            if (selectedItem != null) {
                selectedItem.setSelected(isChecked);
                if (!isChecked) {
                    selectedListener.onHolderUnselected();
                }
            }
        });
        onMultiSelectShown();
    }

    public void toggle() {
        setSelected(!isSelected());
    }
}
