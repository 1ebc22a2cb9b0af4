/*
 * Adapter that switches every bound row between normal and checkbox mode and keeps item selection
 * flags in step. A long press reaches onHolderSelected, which turns on checkbox mode once for all
 * tracked holders and tells the action listener. deselectHolders reverses this and clears the
 * flags in both item lists. Holders are tracked from bind until recycle, so only those rows
 * receive mode and selection changes. Items outside that set are updated through their flags and
 * pick up the mode when they are next bound.
 */
package tech.almevio.ui.screen.common.recyclerview.multiselect;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.holder.MultiSelectHolder;

public abstract class SelectableAdapter<T extends SelectableItem, Holder extends RecyclerView.ViewHolder>
        extends SwipeDismissAdapter<T, Holder> implements OnHolderSelectedListener {

    /**
     * Filled in onBindViewHolder and emptied in onViewRecycled. Because it is a set, a holder
     * bound again is stored once.
     */
    private final Set<Holder> boundHolders = new HashSet<>();
    private boolean checkboxesShown = false;
    private RecyclerView recyclerView;
    protected LeakWatcher leakWatcher;

    public SelectableAdapter(ActionListener<T> actionListener) {
        super(actionListener);
    }

    public void deselectHolders() {
        if (!checkboxesShown) {
            return;
        }
        checkboxesShown = false;
        for (Holder holder : boundHolders) {
            if (holder instanceof MultiSelectHolder) {
                ((MultiSelectHolder) holder).hideCheckbox();
            }
        }
        // Both lists are cleared, because an item may appear in either one.
        for (SelectableItem activation : sourceItems) {
            activation.setSelected(false);
        }
        for (SelectableItem activation : currentItems) {
            activation.setSelected(false);
        }
    }

    public List<T> getSelectedItems() {
        List<T> selectedItems = new ArrayList<>();
        // Only currentItems are counted, so selected items held only in sourceItems are not
        // returned.
        for (T item : currentItems) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    protected boolean isAnimating() {
        return recyclerView != null && recyclerView.isAnimating();
    }

    public boolean isCheckboxesShown() {
        return checkboxesShown;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boundHolders.add(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onHolderSelected() {
        if (checkboxesShown) {
            return;
        }
        checkboxesShown = true;
        for (Holder holder : boundHolders) {
            if (holder instanceof MultiSelectHolder) {
                ((MultiSelectHolder) holder).showCheckbox();
            }
        }
        listener.onHoldersSelected();
    }

    @Override
    public void onHolderUnselected() {
        listener.onHolderUnselected();
    }

    @Override
    public void onViewRecycled(Holder holder) {
        boundHolders.remove(holder);
        if (leakWatcher != null) {
            leakWatcher.watch(holder);
        }
    }

    /**
     * Each removal is notified on its own, and the index is looked up again after each one, so
     * later positions stay correct. With one start element, an item at list index 2 is notified at
     * position 3.
     */
    public void removeItems(List<T> items) {
        for (T item1 : items) {
            int position = currentItems.indexOf(item1);
            currentItems.remove(position);
            sourceItems.remove(item1);
            notifyItemRemoved(position + getStartElementsCount());
        }
    }

    public void removeSelectedItems() {
        removeItems(getSelectedItems());
    }

    public void setLeakWatcher(LeakWatcher leakWatcher) {
        this.leakWatcher = leakWatcher;
    }

    /**
     * When checkboxes are shown, a holder's setSelected also updates its item through the checkbox
     * listener. The item loops then set the flag for every item, including items that are not
     * bound.
     */
    public void setSelectionForAll(boolean selected) {
        for (Holder holder : boundHolders) {
            if (holder instanceof MultiSelectHolder) {
                ((MultiSelectHolder) holder).setSelected(selected);
            }
        }
        for (SelectableItem activation : sourceItems) {
            activation.setSelected(selected);
        }
        for (SelectableItem activation : currentItems) {
            activation.setSelected(selected);
        }
    }
}
