/*
 * Row holder that shows one preformatted time label: create inflates the row without attaching it,
 * and bindTime only sets the text.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

class TimeHolder extends RecyclerView.ViewHolder {

    private final TextView timeText;

    private TimeHolder(View itemView) {
        super(itemView);

        timeText = ViewUtil.findViewById(itemView, R.id.item_time_text);
    }

    public static TimeHolder create(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.time_holder_layout, parent, false);

        return new TimeHolder(itemView);
    }

    /**
     * The string is shown exactly as given; no formatting happens here.
     */
    public void bindTime(String formattedTime) {
        timeText.setText(formattedTime);
    }
}
