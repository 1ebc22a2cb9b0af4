/*
 * Shows settings rows in a RecyclerView and turns row taps into SettingsItemsClickListener calls.
 * It keeps its own copy of the item list and tags each bound row view with its adapter position.
 * One shared click listener reads that tag to choose the callback. changeItem edits one row's
 * bottom title and asks the RecyclerView to rebind that row.
 */
package tech.almevio.ui.screen.main.tabs.settings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsViewHolder> {

    /**
     * Row of the search service entry. SettingsPresenter targets it with updateItem, and a tap on
     * it calls onSearchServiceButtonClicked.
     */
    public static final int SEARCH_SERVICE_INDEX = 0;

    public @interface SettingsItemType {}

    /**
     * Filled from the constructor argument, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<SettingsItem> items = new ArrayList<>();
    private final SettingsItemsClickListener itemsClickListener;
    // The item position is stored in the view tag
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Position to callback: 0 search service, 1 download acceleration, 2 app view, 3
            // privacy, 4 experimental options. Any other position does nothing, so reordering the
            // resource arrays changes which action a row triggers.
            int position = (int) view.getTag();
            if (position == SEARCH_SERVICE_INDEX) {
                itemsClickListener.onSearchServiceButtonClicked();
            } else if (position == 2) {
                itemsClickListener.onAppViewButtonClicked();
            } else if (position == 3) {
                itemsClickListener.onPrivacyButtonClicked();
            } else if (position == 1) {
                itemsClickListener.onDownloadAccelerationButtonClicked();
            } else if (position == 4) {
                itemsClickListener.onExperimentalOptionsClicked();
            }
        }
    };

    public SettingsAdapter(List<SettingsItem> items, SettingsItemsClickListener itemsClickListener) {
        this.items.addAll(items);
        this.itemsClickListener = itemsClickListener;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException. The item is changed in place,
     * and notifyItemChanged makes onBindViewHolder show the new text.
     */
    public void changeItem(@SettingsItemType int position, String newBottomTitle) {
        items.get(position).setBottomTitle(newBottomTitle);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Views are recycled, so the tag is rewritten on every bind to keep the shared listener
        // reading the row's current position.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(position);
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return SettingsViewHolder.create(parent, inflater);
    }
}
