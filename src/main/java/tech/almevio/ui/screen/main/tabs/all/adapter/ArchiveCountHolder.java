/*
 * A footer row in the tab list that shows the archived-tab count. create inflates the layout
 * without attaching it and caches the text view, and bind fills in the count and sets the row's
 * click listener.
 */
package tech.almevio.ui.screen.main.tabs.all.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

class ArchiveCountHolder extends RecyclerView.ViewHolder {

    private final TextView countText;

    private ArchiveCountHolder(View view) {
        super(view);
        countText = ViewUtil.findViewById(view, R.id.archive_count_icon_text);
    }

    public static ArchiveCountHolder create(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.archive_holder_layout, parent, false);
        return new ArchiveCountHolder(view);
    }

    /**
     * Counts above 99 show a fixed string resource instead of the number. So 99 shows "99" and 100
     * shows that resource text. Zero and smaller values are printed as numbers.
     */
    public void bind(int count, View.OnClickListener clickListener) {
        final String countTextValue = count > 99
                ? itemView.getResources().getString(R.string.archive_many_tabs_count_text)
                : String.valueOf(count);
        countText.setText(countTextValue);
        itemView.setOnClickListener(clickListener);
    }
}
