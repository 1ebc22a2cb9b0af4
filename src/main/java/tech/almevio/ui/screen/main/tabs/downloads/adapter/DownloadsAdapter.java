/*
 * RecyclerView adapter that shows either files or pages, never both at once. It keeps the whole
 * list in the inherited sourceItems and the shown rows in currentItems, and satisfiesQuery is the
 * match test for a search query. The active tab also serves as the view type, so switching tabs
 * replaces every row and the kind of holder used. A click either opens an item through
 * OnItemClickListener or toggles its selection.
 */
package tech.almevio.ui.screen.main.tabs.downloads.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableAdapter;
import tech.almevio.ui.screen.main.tabs.downloads.DownloadsFragment;
import tech.almevio.ui.util.TextUtils;

public class DownloadsAdapter extends SelectableAdapter<DownloadItem, DownloadViewHolder> {
    private final FileTypesProvider fileTypesProvider;
    private final OnItemClickListener itemClickListener;
    // 22 = files tab, 11 = pages tab
    @DownloadsFragment.DownloadTabs
    private int currentTab = 11;

    public DownloadsAdapter(final SwipeDismissAdapter.ActionListener<DownloadItem> actionListener, final FileTypesProvider fileTypesProvider,
                            final OnItemClickListener itemClickListener) {
        super(actionListener);
        this.fileTypesProvider = fileTypesProvider;
        this.itemClickListener = itemClickListener;
    }

    @DownloadsFragment.DownloadTabs
    @Override
    public int getItemViewType(final int position) {
        // Every position returns the same value, so all rows use one kind of holder, and that kind
        // changes only when swapPagesAndFiles changes currentTab.
        return currentTab;
    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);

        final DownloadItem item = currentItems.get(position);
        viewHolder.bind(item, isCheckboxesShown());
        // The click carries the position read when the click happens.
        viewHolder.setOnClickListener(view -> handleItemClick(viewHolder, view, viewHolder.getAdapterPosition()));
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(final ViewGroup parent, @DownloadsFragment.DownloadTabs final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any value other than 22 builds a page holder; only the file holder receives
        // fileTypesProvider.
        if (viewType == 22) {
            return DownloadFileViewHolder.create(parent, inflater, fileTypesProvider, this, this);
        } else {
            return DownloadPageViewHolder.create(parent, inflater, this, this);
        }
    }

    @Override
    protected boolean satisfiesQuery(final DownloadItem item, final String query) {
        // An empty query matches every item.
        if (TextUtils.isEmpty(query)) {
            return true;
        }

        // Item type 12 is a downloaded file
        if (item.getItemType() == 12) {
            return TextUtils.containsIgnoreCase(item.getFileName(), query);
        } else {
            // Pages match on title or on URL, ignoring case: the query "wiki" matches a page whose
            // URL contains "Wiki".
            return TextUtils.containsIgnoreCase(item.getFileTitle(), query) ||
                    TextUtils.containsIgnoreCase(item.getFileUrl(), query);
        }
    }

    public void swapPagesAndFiles(final List<DownloadItem> itemList, @DownloadsFragment.DownloadTabs final int tabId) {
        // currentTab is set before any notify call, so the rows inserted below get the new tab's
        // view type and holder.
        currentTab = tabId;
        sourceItems.clear();
        sourceItems.addAll(itemList);

        // The old size is read before clearing because the removal notice needs the number of rows
        // that were shown. For example, 5 file rows give notifyItemRangeRemoved(0, 5), and then 3
        // matching pages give notifyItemRangeInserted(0, 3).
        int oldSize = currentItems.size();
        currentItems.clear();
        notifyItemRangeRemoved(0, oldSize);

        updateCurrentItems();

        // The new size is read after updateCurrentItems, so the inserted range matches what that
        // call put into currentItems, not the size of itemList.
        int newSize = currentItems.size();
        notifyItemRangeInserted(0, newSize);
    }

    public void updateItem(final DownloadItem downloadItem) {
        // Items are matched by id, not by equals; a negative position means no match, and an item
        // the adapter does not already hold is ignored rather than added.
        int updateIndex = Collections.findPosition(sourceItems, existedItem -> existedItem.getId() == downloadItem.getId());
        if (updateIndex < 0) {
            return;
        }

        // Copying the old item's selected flag keeps a multi-select choice when a fresh copy of
        // the same download arrives.
        downloadItem.setSelected(sourceItems.get(updateIndex).isSelected());
        sourceItems.set(updateIndex, downloadItem);

        // When the item is not in currentItems, only the copy in sourceItems is replaced and no
        // row is refreshed.
        updateIndex = Collections.findPosition(currentItems, existedItem -> existedItem.getId() == downloadItem.getId());
        if (updateIndex < 0) {
            return;
        }

        currentItems.set(updateIndex, downloadItem);
        notifyItemChanged(updateIndex);
    }

    private void handleItemClick(final DownloadViewHolder viewHolder, final View viewTag, final int position) {
        if (viewHolder.isClickable()) {
            // The item is read from the clicked view's tag, not from currentItems, so it is
            // whatever object was last set as that view's tag.
            final DownloadItem downloadItem = (DownloadItem) viewTag.getTag();
            itemClickListener.onItemClick(downloadItem, position);
        } else {
            // When the holder reports that it is not clickable, a tap calls toggle() instead of
            // opening the item.
            viewHolder.toggle();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DownloadItem item, int position);
    }
}
