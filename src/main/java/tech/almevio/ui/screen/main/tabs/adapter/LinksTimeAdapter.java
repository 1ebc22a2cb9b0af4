/*
 * Selectable, swipe-dismissable links adapter that can place time headers between links. Every
 * entry lives in sourceItems and the query-filtered entries in currentItems, with each header
 * placed right after the link that closes its group. Subclasses supply header text through
 * getTimeDecoration and feed links through initLinksElements. Removal, undo and filtering then
 * keep the headers consistent, replacing or dropping a header when the link before it goes away. A
 * pending removal records both the link and any header it changed, so restorePendingRemoveElement
 * can put both back.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableAdapter;
import tech.almevio.ui.util.TextUtils;

public class LinksTimeAdapter extends SelectableAdapter<LinksAdapterItem, RecyclerView.ViewHolder> {
    private final OnItemClickListener itemClickListener;

    /**
     * The header taken out or replaced by the latest pending removal, with its source and visible
     * positions and whether it was replaced in place. A null item and -1 positions mean there is
     * nothing to restore.
     */
    private TimeItem removedTimeItem;
    private int removedTimeAllIndex = -1;
    private int removedTimeVisibleIndex = -1;
    private boolean removedTimeReplaced = false;

    public LinksTimeAdapter(final SwipeDismissAdapter.ActionListener<LinksAdapterItem> listener,
                            final OnItemClickListener itemClickListener) {
        super(listener);
        this.itemClickListener = itemClickListener;
    }

    private void handleItemClick(final LinkHolder holder,
                                 final View v,
                                 final int position) {
        if (isAnimating()) {
            return;
        }
        if (holder.isClickable()) {
            final LinkItem item = (LinkItem) v.getTag();
            itemClickListener.onItemClick(item, position);
        } else {
            holder.toggle();
        }
    }

    @Override
    public void clearPendingRemoveItem() {
        // Also forgets the header undo state, so a header can only be restored together with the
        // most recent pending link.
        super.clearPendingRemoveItem();
        removedTimeItem = null;
        removedTimeAllIndex = -1;
        removedTimeVisibleIndex = -1;
        removedTimeReplaced = false;
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 2 is a time header and type 1 a link; onCreateViewHolder must use the same numbers.
        return currentItems.get(position).isTimeElement()
                ? 2
                : 1;
    }

    /**
     * Returns the header text to place after current, where next is the following link or null for
     * the last one. Null or empty means no header, so the base adapter never adds headers.
     */
    protected String getTimeDecoration(final LinkItem current, final LinkItem next) {
        return null;
    }

    protected void initLinksElements(final List<? extends LinkItem> items) {
        // Each link except the last is paired with its successor to decide on a header; the last
        // link is handled after the loop with a null successor. Entries are appended to whatever
        // the lists already hold.
        for (int i = 0; i < items.size() - 1; i++) {
            final LinkItem item = items.get(i);
            sourceItems.add(item);
            final LinkItem nextItem = items.get(i + 1);
            final String time = getTimeDecoration(item, nextItem);
            if (!TextUtils.isEmpty(time)) {
                sourceItems.add(new TimeItem(time));
            }
            // Links and headers always go into sourceItems, but into currentItems only when the
            // active query keeps the link.
            if (TextUtils.isEmpty(query) || satisfiesQuery(item, query)) {
                currentItems.add(item);
                if (!TextUtils.isEmpty(time)) {
                    currentItems.add(new TimeItem(time));
                }
            }
        }

        if (items.isEmpty()) {
            return;
        }

        // Example in the archive: links A and B on one day and C on the next give sourceItems A,
        // B, the header for B's day, C, then the header for C's day.
        final LinkItem lastItem = items.get(items.size() - 1);
        final String time = getTimeDecoration(lastItem, null);
        sourceItems.add(lastItem);
        if (!TextUtils.isEmpty(time)) {
            sourceItems.add(new TimeItem(time));
        }
        if (TextUtils.isEmpty(query) || satisfiesQuery(lastItem, query)) {
            currentItems.add(lastItem);
            if (!TextUtils.isEmpty(time)) {
                currentItems.add(new TimeItem(time));
            }
        }
        // The range starts at 0 and spans all of currentItems, which equals the inserted range
        // only when currentItems began empty.
        notifyItemRangeInserted(0, currentItems.size());
    }

    /**
     * When this returns false, dismissal, removal, restore and filtering use the base adapter's
     * handling.
     */
    protected boolean isTimeItemsEnabled() {
        return true;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final LinksAdapterItem item = currentItems.get(position);
        if (item.isTimeElement()) {
            final TimeItem timeItem = (TimeItem) item;
            ((TimeHolder) holder).bindTime(timeItem.getFormattedTime());
        } else {
            final LinkItem linkItem = (LinkItem) item;
            final LinkHolder linkHolder = (LinkHolder) holder;
            linkHolder.bind(linkItem, isCheckboxesShown());

            // The position is read when the click happens, so it reflects any moves since binding.
            linkHolder.setOnClickListener(v -> handleItemClick(linkHolder, v, linkHolder.getAdapterPosition()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 1 builds a TimeHolder.
        return viewType == 1
                ? LinkHolder.create(parent, inflater, this, this)
                : TimeHolder.create(parent, inflater);
    }

    @Override
    public void onItemDismissed(final View view, final LinksAdapterItem item) {
        if (!isTimeItemsEnabled()) {
            super.onItemDismissed(view, item);
            return;
        }
        // Position of the item among link items only, time headers are not counted
        int listIndex = 0;
        // Example: with sourceItems L1, a header, L2, dismissing L2 gives 1. An item that is not
        // found gives the total number of links.
        for (int i = 0; i < sourceItems.size(); i++) {
            final LinksAdapterItem adapterItem = sourceItems.get(i);

            if (item.equals(adapterItem)) {
                break;
            }

            if (!adapterItem.isTimeElement()) {
                listIndex++;
            }
        }

        // Only the listener is told; this method removes nothing itself.
        listener.onItemRemoved(item, listIndex, view);
    }

    @Override
    public void removeItem(final LinksAdapterItem item, final boolean pending) {
        if (!isTimeItemsEnabled()) {
            super.removeItem(item, pending);
            return;
        }
        // Any earlier pending state is dropped first, so only the latest removal can be undone.
        clearPendingRemoveItem();
        int allIndex = sourceItems.indexOf(item);
        int currentIndex = currentItems.indexOf(item);

        // An item missing from either list, such as one hidden by the query, is left in place.
        if (allIndex < 0 || currentIndex < 0) {
            return;
        }

        if (pending) {
            pendingRemoveItem = currentItems.remove(currentIndex);
            sourceItems.remove(allIndex);
            pendingRemoveCurrentPosition = currentIndex;
            pendingRemoveSourcePosition = allIndex;
        } else {
            currentItems.remove(currentIndex);
            sourceItems.remove(allIndex);
        }

        notifyItemRemoved(currentIndex);

        // The time header that followed the removed link may need to be replaced or removed
        boolean pendingTimeRemove = currentIndex < currentItems.size()
                && currentItems.get(currentIndex).isTimeElement();

        // Nothing more to do unless a header follows the removed one.
        if (!pendingTimeRemove) {
            return;
        }

        // A header now at position 0 has no link before it, and a header right after another
        // header closes a group that is now empty; in both cases the header is dropped.
        boolean timeIsFirst = currentIndex == 0
                && currentItems.size() > 0
                && currentItems.get(0).isTimeElement();
        boolean timeIsLast = !timeIsFirst
                && currentIndex - 1 < currentItems.size()
                && currentItems.get(currentIndex - 1).isTimeElement();
        // Otherwise the header sits between two links and its text is computed again for them.
        // Example: L1, L2, T, L3 with L2 removed leaves L1, T, L3, and T is rebuilt from
        // getTimeDecoration(L1, L3); an empty result keeps the old header.
        if (!timeIsFirst && !timeIsLast) {
            final LinkItem prev = (LinkItem) currentItems.get(currentIndex - 1);
            final int nextAllIndex = allIndex + 1;
            final int nextIndex = currentIndex + 1;
            final LinkItem next = nextIndex < currentItems.size()
                    ? (LinkItem) currentItems.get(nextIndex)
                    : null;
            final String timeText = getTimeDecoration(prev, next);
            if (TextUtils.isEmpty(timeText)) {
                return;
            }
            if (pending) {
                removedTimeItem = (TimeItem) currentItems.get(currentIndex);
                // These positions are one past the header's slot, because the link is reinserted
                // in front of it before the header is restored.
                removedTimeVisibleIndex = nextIndex;
                removedTimeAllIndex = nextAllIndex;
                removedTimeReplaced = true;
            }
            final TimeItem timeItem = new TimeItem(timeText);
            currentItems.set(currentIndex, timeItem);
            // Once the link is out of sourceItems, the matching header there sits at allIndex.
            sourceItems.set(allIndex, timeItem);
            notifyItemChanged(currentIndex);
        } else {
            // Example: L1, T1, L2, T2 with L2 removed leaves L1, T1, T2, so T2 is dropped; undo
            // later puts it back one past the restored link.
            if (pending) {
                removedTimeItem = (TimeItem) currentItems.remove(currentIndex);
                removedTimeVisibleIndex = currentIndex + 1;
                removedTimeAllIndex = allIndex + 1;
                removedTimeReplaced = false;
            } else {
                currentItems.remove(currentIndex);
            }
            sourceItems.remove(allIndex);
            notifyItemRemoved(currentIndex);
        }
    }

    @Override
    public void removeSelectedItems() {

        final List<LinksAdapterItem> selectedItems = getSelectedItems();
        if (selectedItems.isEmpty()) {
            return;
        }

        // Each link is removed at once with no undo, and the headers are adjusted after every
        // single removal.
        for (final LinksAdapterItem item : selectedItems) {
            removeItem(item, false);
        }
    }

    @Override
    public void restorePendingRemoveElement() {
        if (!isTimeItemsEnabled()) {
            super.restorePendingRemoveElement();
            return;
        }
        // The link goes back first, so the header positions, recorded one past the link, are valid
        // again.
        if (pendingRemoveItem != null && pendingRemoveSourcePosition >= 0 && pendingRemoveCurrentPosition >= 0) {
            sourceItems.add(pendingRemoveSourcePosition, pendingRemoveItem);
            currentItems.add(pendingRemoveCurrentPosition, pendingRemoveItem);
            notifyItemInserted(pendingRemoveCurrentPosition);
        }
        if (removedTimeItem != null && removedTimeVisibleIndex >= 0 && removedTimeVisibleIndex >= 0) {
            // A replaced header is swapped back in place; a dropped one is inserted again.
            if (removedTimeReplaced) {
                sourceItems.set(removedTimeAllIndex, removedTimeItem);
                currentItems.set(removedTimeVisibleIndex, removedTimeItem);
                notifyItemChanged(removedTimeVisibleIndex);
            } else {
                sourceItems.add(removedTimeAllIndex, removedTimeItem);
                currentItems.add(removedTimeVisibleIndex, removedTimeItem);
                notifyItemInserted(removedTimeVisibleIndex);
            }
        }
        // Clearing afterwards makes a second call do nothing.
        clearPendingRemoveItem();
    }

    @Override
    protected boolean satisfiesQuery(final LinksAdapterItem item, final String query) {
        // Headers never match, so filtering keeps a header only by adding it next to a link that
        // is kept.
        if (item.isTimeElement()) {
            return false;
        }

        final LinkItem linksAdapterItem = (LinkItem) item;
        return TextUtils.isEmpty(query)
                || TextUtils.containsIgnoreCase(linksAdapterItem.getTitle(), query)
                || TextUtils.containsIgnoreCase(linksAdapterItem.getUrl(), query);
    }

    @Override
    protected void updateCurrentItems() {
        if (!isTimeItemsEnabled()) {
            super.updateCurrentItems();
            return;
        }
        // Normalizes the query so the matching below gets a non-null value.
        query = TextUtils.defaultIfEmpty(query, "");
        currentItems.clear();
        // Keeps links matching the query, each together with the time header that follows it
        int i = 0;
        // Walks allItems as link and header pairs, skipping a header found at i. The final entry
        // is read as the next entry, or as the current one after a skipped header.
        while (i < sourceItems.size() - 1) {
            // Example: L1, T1, L2, L3 with every link matching. At i=0 the loop adds L1 and T1. At
            // i=1 it skips T1, reads L2 with L3 as next and adds L2. Now i is 3, the last index,
            // so L3 is added and the loop ends.
            LinksAdapterItem currentAdapterItem = sourceItems.get(i);
            // A header at i is stepped over, and the entry after it is taken to be a link, since
            // headers are placed only after links.
            if (currentAdapterItem.isTimeElement()) {
                i++;
                currentAdapterItem = sourceItems.get(i);
            }
            i++;
            final LinksAdapterItem nextAdapterItem = i < sourceItems.size() ? sourceItems.get(i) : null;
            final LinkItem linkItem = (LinkItem) currentAdapterItem;
            if (satisfiesQuery(linkItem, query)) {
                currentItems.add(linkItem);
                if (nextAdapterItem != null && nextAdapterItem.isTimeElement()) {
                    currentItems.add(nextAdapterItem);
                }
            }
            // satisfiesQuery rejects headers, so a trailing header is never added here; it was
            // already added above with its link.
            if (i == sourceItems.size() - 1 && satisfiesQuery(nextAdapterItem, query)) {
                // A final link read as the next entry is added only when it matches the query.
                currentItems.add(nextAdapterItem);
            }
        }
        // A lone link is never read by the loop.
        if (sourceItems.size() == 1 && satisfiesQuery(sourceItems.get(0), query)) {
            currentItems.add(sourceItems.get(0));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LinkItem item, int position);
    }
}
