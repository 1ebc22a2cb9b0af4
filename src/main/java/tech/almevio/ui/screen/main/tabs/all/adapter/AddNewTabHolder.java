/*
 * Shows the list row that opens a new tab, styled for either the incognito or the normal list.
 * create inflates the row layout without attaching it to the parent, and the private constructor
 * caches the title and icon views once. Each call to bind then swaps the text, color, icon and
 * click listener.
 */
package tech.almevio.ui.screen.main.tabs.all.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

public class AddNewTabHolder extends RecyclerView.ViewHolder {

    private final TextView titleText;

    private final ImageView iconView;

    private AddNewTabHolder(View view) {
        super(view);
        titleText = ViewUtil.findViewById(view, R.id.add_new_tab_text);
        iconView = ViewUtil.findViewById(view, R.id.add_new_tab_icon);
    }

    public static AddNewTabHolder create(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.add_new_tab_holder_layout, parent, false);
        return new AddNewTabHolder(view);
    }

    /**
     * AllTabsAdapter passes its archive-mode flag as isIncognitoTabs. Both branches set text,
     * color and icon, so a recycled holder keeps none of the other mode's styling. The listener is
     * set on the whole row, so the view it receives is the inflated root.
     */
    public void bind(boolean isIncognitoTabs, View.OnClickListener clickListener) {
        if (isIncognitoTabs) {
            titleText.setText(R.string.add_new_tab_incognito_text);
            titleText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.add_new_tab_incognito_icon));
        } else {
            titleText.setText(R.string.add_new_tab_text);
            titleText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_90));
            iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.add_new_tab_icon));
        }
        itemView.setOnClickListener(clickListener);
    }

}
