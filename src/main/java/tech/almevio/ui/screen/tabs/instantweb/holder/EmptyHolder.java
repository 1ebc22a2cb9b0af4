/*
 * Placeholder row that only inflates the empty layout. It extends RecyclerView.ViewHolder
 * directly, so it has no bind method and carries no data.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    private EmptyHolder(View view) {
        super(view);
    }

    /**
     * Nothing is looked up or configured after inflation; the layout alone defines how the row
     * looks.
     */
    public static EmptyHolder create(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.instant_web_empty_layout, parent, false);
        return new EmptyHolder(itemView);
    }
}
