/*
 * Holds the three views of one settings row and fills them from a SettingsItem. Instances come
 * only from create, which inflates the row layout. bind runs for each item the holder is reused
 * for.
 */
package tech.almevio.ui.screen.main.tabs.settings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

public class SettingsViewHolder extends RecyclerView.ViewHolder {

    private final TextView topTitleView;
    private final TextView bottomTitleView;
    private final ImageView imageView;

    /**
     * Private, so every holder wraps the row layout that create inflates, and these ids are looked
     * up once per holder.
     */
    private SettingsViewHolder(View view) {
        super(view);
        topTitleView = ViewUtil.findViewById(view, R.id.settings_item_top_title);
        bottomTitleView = ViewUtil.findViewById(view, R.id.settings_item_bottom_title);
        imageView = ViewUtil.findViewById(view, R.id.settings_item_image);
    }

    public static SettingsViewHolder create(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the root's layout params are applied.
        View view = inflater.inflate(R.layout.settings_item_layout, parent,
                false);
        return new SettingsViewHolder(view);
    }

    public void bind(SettingsItem item) {
        // All three views are set on every bind, so nothing is left over from the item the holder
        // showed before.
        imageView.setImageResource(item.getImageResId());
        topTitleView.setText(item.getTopTitle());
        bottomTitleView.setText(item.getBottomTitle());
    }
}
