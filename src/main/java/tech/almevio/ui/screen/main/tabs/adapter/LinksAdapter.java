/*
 * Selectable, swipe-dismissable adapter for a plain list of links with no headers. Each row is a
 * LinkHolder. A click reaches the listener when the holder is clickable and toggles the row's
 * selection otherwise. Filtering keeps links whose title or URL contains the query.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableAdapter;
import tech.almevio.ui.util.TextUtils;

public class LinksAdapter extends SelectableAdapter<LinkItem, RecyclerView.ViewHolder> {
    private final OnItemClickListener itemClickListener;

    public LinksAdapter(final SwipeDismissAdapter.ActionListener<LinkItem> listener,
                        final OnItemClickListener itemClickListener) {
        super(listener);
        this.itemClickListener = itemClickListener;
    }

    private void handleItemClick(final LinkHolder holder,
                                 final View v,
                                 final int position) {
        // Clicks are dropped while items animate. The clicked item is read from the view's tag,
        // not from currentItems.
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final LinkItem item = currentItems.get(position);
        final LinkHolder linkHolder = (LinkHolder) holder;
        linkHolder.bind(item, isCheckboxesShown());

        // The position is read when the click happens and passed to the listener as it is.
        linkHolder.setOnClickListener(v -> handleItemClick(linkHolder, v, linkHolder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The adapter itself serves each holder as both its selection listener and its dismiss
        // listener.
        return LinkHolder.create(parent, LayoutInflater.from(parent.getContext()), this, this);
    }

    @Override
    protected boolean satisfiesQuery(final LinkItem item, final String query) {
        // An empty query matches every link; otherwise the test is a case-insensitive substring
        // match on the title or the URL.
        return TextUtils.isEmpty(query)
                || TextUtils.containsIgnoreCase(item.getTitle(), query)
                || TextUtils.containsIgnoreCase(item.getUrl(), query);
    }

    public interface OnItemClickListener {
        void onItemClick(LinkItem item, int position);
    }
}
