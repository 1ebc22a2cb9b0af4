/*
 * Shows a searchable list of tabs in a RecyclerView, with an optional leading add-new-tab row and
 * an optional trailing archive-count row. sourceItems holds every tab and currentItems holds those
 * matching the search query. Mutators change sourceItems, call updateCurrentItems, then notify.
 * Adapter positions are the currentItems index plus startCount, and getItemCount adds startCount
 * and endCount, so every notify call shifts by the header count. Tab-row clicks go through
 * onItemClicked. Header and footer clicks share one listener that dispatches by view id to
 * OnItemClickListener.
 */
package tech.almevio.ui.screen.main.tabs.all.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tech.almevio.R;
import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.ui.base.recyclerview.BaseItemAnimator;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableAdapter;
import tech.almevio.ui.screen.main.tabs.adapter.TabHolder;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.util.TextUtils;

public class AllTabsAdapter extends SelectableAdapter<TabItem, RecyclerView.ViewHolder>
        implements BaseItemAnimator.OnItemsAnimationsFinishedListener {

    private final OnItemClickListener itemClickListener;
    /**
     * Shared by the add-tab row and the archive row, which both attach it to their root view. It
     * tells them apart by that root's id, so those layouts' root ids must stay archive_button and
     * add_new_tab_item. Any other id is ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.archive_button) {
                itemClickListener.onArchiveButtonClick();
            } else if (v.getId() == R.id.add_new_tab_item) {
                itemClickListener.onAddNewTabClick(v);
            }
        }
    };

    /**
     * startCount is the number of header rows before the tabs (0 or 1), and endCount is the number
     * of trailing archive rows (0 or 1).
     */
    private int startCount = 1;
    private int endCount = 1;
    private int archivedCount;
    private boolean archiveMode;
    /**
     * Passed to TabHolder.bind while a changeItems animation runs, and cleared when the item
     * animator reports all animations finished.
     */
    private boolean itemsAnimating = false;

    public AllTabsAdapter(SwipeDismissAdapter.ActionListener<TabItem> listener, OnItemClickListener itemClickListener,
                          boolean archiveMode, int archivedTabsCount) {
        super(listener);
        this.itemClickListener = itemClickListener;
        this.archiveMode = archiveMode;
        archivedCount = archivedTabsCount;
        // The archive row appears only outside archive mode with at least one archived tab:
        // archiveMode false with 3 archived gives 1, and archiveMode true gives 0.
        this.endCount = archiveMode || archivedTabsCount == 0 ? 0 : 1;
    }

    /**
     * Matches by tab id rather than by object, so a replacement TabItem carrying the same id is
     * found. The caller treats a negative result as not found.
     */
    private int indexOfTab(final TabItem item) {
        return Collections.findPosition(sourceItems, tab -> tab.getTabId() == item.getTabId());
    }

    /**
     * Ignored while isAnimating reports true. A clickable holder forwards its tagged item and
     * adapter position, but a negative position (a holder no longer in the adapter) is dropped. A
     * non-clickable holder is toggled instead.
     */
    private void onItemClicked(TabHolder holder, View v, int position) {
        if (isAnimating()) {
            return;
        }
        if (holder.isClickable()) {
            final TabItem linkItem = (TabItem) v.getTag();
            if (position >= 0) {
                itemClickListener.onItemClick(linkItem, position);
            }
        } else {
            holder.toggle();
        }
    }

    /**
     * The search is cleared before recomputing currentItems, so the new tab lands at index 0 of
     * the visible list and its adapter position is startCount.
     */
    public void addItemAtBeginning(TabItem item) {
        this.sourceItems.add(0, item);
        clearSearchQuery();
        updateCurrentItems();
        notifyItemInserted(startCount);
    }

    /**
     * Replaces the whole list in two notifications: every old row is removed, then the new rows
     * are inserted. When the archive mode flips, both ranges start at 0 and include the header.
     * Otherwise they start at 1, after it. Example: 5 old tabs, mode false to true, 2 archived:
     * removed range (0, 5+1+1=7), then endCount becomes 0 and the inserted range is (0, n+1).
     */
    public void changeItems(List<TabItem> tabItems, boolean newArchiveMode, boolean animate) {
        itemsAnimating = animate;
        final int currentItemsCount = currentItems.size();
        // currentItems is emptied before the removal is reported, so getItemCount has already
        // shrunk when RecyclerView processes it.
        currentItems.clear();
        final boolean startElementsCountChanged = this.archiveMode != newArchiveMode;
        startCount = startElementsCountChanged ? 0 : 1;
        this.endCount = !this.archiveMode && archivedCount != 0 ? 1 : 0;
        notifyItemRangeRemoved(startCount, currentItemsCount + (startElementsCountChanged ? 1 : 0) + endCount);
        this.archiveMode = newArchiveMode;
        this.sourceItems.clear();
        sourceItems.addAll(tabItems);
        clearSearchQuery();
        updateCurrentItems();
        // The header always returns to 1 row once the new items are in place. The footer follows
        // the new mode.
        startCount = 1;
        this.endCount = !newArchiveMode && archivedCount != 0 ? 1 : 0;
        notifyItemRangeInserted(startElementsCountChanged ? 0 : 1, tabItems.size() + (startElementsCountChanged ? 1 : 0) + endCount);
    }

    @Override
    public int getItemCount() {
        return currentItems.size() + startCount + endCount;
    }

    /**
     * Uses view types 1 for the add-tab header, 3 for the archive footer and 2 for tab rows,
     * matching onCreateViewHolder. With 4 tabs and both extras there are 6 rows: position 0 is
     * type 1, position 5 is type 3, and positions 1 to 4 are type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && startCount > 0) {
            return 1;
        }
        if (position == getItemCount() - 1 && endCount > 0) {
            return 3;
        }
        return 2;
    }

    @Override
    public int getStartElementsCount() {
        return startCount;
    }

    /**
     * Searches only the filtered list by id, so a tab that is filtered out or absent leaves
     * everything unchanged. It is reported as a remove followed by an insert at startCount, and
     * the passed item replaces the old object in both lists.
     */
    public void moveTabToStart(TabItem item) {
        int position = Collections.findPosition(currentItems, i -> i.getTabId() == item.getTabId());
        if (position < 0) {
            return;
        }
        TabItem tabItem = currentItems.remove(position);
        sourceItems.remove(tabItem);
        notifyItemRemoved(position + startCount);
        currentItems.add(0, item);
        sourceItems.add(0, item);
        notifyItemInserted(startCount);
    }

    @Override
    public void onAllItemsAnimationsFinished() {
        itemsAnimating = false;
    }

    /**
     * The header and footer return right after binding. Any other holder is a TabHolder whose item
     * index is position minus startCount. The click lambda reads getAdapterPosition at click time,
     * so it stays correct after rows shift without a rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AddNewTabHolder) {
            ((AddNewTabHolder) holder).bind(archiveMode, clickListener);
            return;
        }
        if (holder instanceof ArchiveCountHolder) {
            ((ArchiveCountHolder) holder).bind(archivedCount, clickListener);
            return;
        }
        final TabHolder tabHolder = (TabHolder) holder;
        final TabItem item = currentItems.get(position - startCount);
        tabHolder.bind(item, archiveMode, isCheckboxesShown(), itemsAnimating);
        tabHolder.setOnClickListener(v -> onItemClicked(tabHolder, v, tabHolder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return AddNewTabHolder.create(parent, inflater);
        }
        if (viewType == 3) {
            return ArchiveCountHolder.create(parent, inflater);
        }
        return TabHolder.create(parent, inflater, this, this, archiveMode);
    }

    /**
     * position indexes sourceItems and is reported at position + startCount. This matches the
     * visible row when no query filters the list.
     */
    public void removeItemAt(int position) {
        sourceItems.remove(position);
        updateCurrentItems();
        notifyItemRemoved(position + startCount);
    }

    /**
     * An empty query matches every tab. Otherwise the match is a case-insensitive substring of the
     * title or URL, so "news" matches a URL containing "News".
     */
    @Override
    protected boolean satisfiesQuery(TabItem item, String query) {
        return TextUtils.isEmpty(query)
                || TextUtils.containsIgnoreCase(item.getTitle(), query)
                || TextUtils.containsIgnoreCase(item.getUrl(), query);
    }

    /**
     * Handles three cases. Going from some archived tabs to zero removes the archive row after 250
     * ms through a Handler. Going from zero to some inserts the row unless in archive mode. Any
     * other change rebinds the last row to refresh its count.
     */
    public void setArchivedTabsCount(int count) {

        if (archivedCount > 0 && count == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(
                    () -> {
                        archivedCount = 0;
                        if (endCount > 0) {
                            this.endCount = 0;
                            // With endCount already 0, getItemCount equals the former footer
                            // position. For example, 4 tabs plus header plus footer is 6 rows, and
                            // the count becomes 5, the old footer index.
                            notifyItemRemoved(getItemCount());
                        }
                    },
                    250L
            );
        } else {
            if (archivedCount == 0 && count > 0) {
                archivedCount = count;
                if (!archiveMode) {
                    // endCount is still 0 here, so getItemCount equals the new footer's position.
                    // For example, 4 tabs plus a header give 5, and the row is inserted at 5.
                    notifyItemInserted(getItemCount());
                }
            } else {
                archivedCount = count;
                notifyItemChanged(getItemCount() - 1);
            }
        }

        // In the delayed case archivedCount is still the old positive value, so endCount is
        // unchanged until the posted runnable runs.
        this.endCount = archiveMode || archivedCount == 0 ? 0 : 1;
    }

    /**
     * Replaces the tab in the filtered list by index and in the source list by tab id, then
     * rebinds its row. Indexes at or past the filtered size are ignored.
     */
    public void updateItemAt(TabItem item, int positionInCurrentItems) {
        if (positionInCurrentItems >= currentItems.size()) {
            return;
        }
        currentItems.set(positionInCurrentItems, item);
        final int posInSourceItems = indexOfTab(item);
        if (posInSourceItems >= 0) {
            sourceItems.set(posInSourceItems, item);
        }
        notifyItemChanged(startCount + positionInCurrentItems);
    }

    /**
     * Callbacks to the hosting screen: a tab-row click with its adapter position, an add-tab click
     * with the clicked view, and an archive-row click.
     */
    public interface OnItemClickListener {
        void onItemClick(TabItem item, int position);

        void onAddNewTabClick(View v);

        void onArchiveButtonClick();
    }
}
