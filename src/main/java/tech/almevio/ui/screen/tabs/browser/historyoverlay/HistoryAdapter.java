/*
 * RecyclerView adapter that shows each history item's web URL in the platform's single-text row,
 * capped at three lines. The list is held by reference from setItems, and until one is set the
 * count is 0 and binding does nothing. Setting items does not refresh the rows, so callers notify
 * the adapter afterwards, as HistoryOverlay does.
 */
package tech.almevio.ui.screen.tabs.browser.historyoverlay;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tech.almevio.domain.tabs.TabHistoryItem;

class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ItemViewHolder> {
    private List<TabHistoryItem> items;

    public ItemViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        View  view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // Longer URLs are cut at three lines.
        itemViewHolder.textView.setMaxLines(3);
        return itemViewHolder;
    }

    void setItems(List<TabHistoryItem> items) {
        this.items = items;
    }

    public void bindItem(ItemViewHolder itemViewHolder, int i) {
        // Guards binding before any list has been set.
        if(items != null){
            TabHistoryItem item = items.get(i);
            itemViewHolder.textView.setText(item.getWebUrl());
        }
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        bindItem(itemViewHolder, i);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            // The root view of simple_list_item_1 is a TextView, so the cast holds for every
            // holder made by createItemHolder.
            textView = (TextView) view;
        }
    }
}
