package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import tech.almevio.domain.parser.streams.response.BodyItem;

/**
 * The common parent representation of {@link RecyclerView.ViewHolder} for instant web body items.
 * <p>
 * Could not be instantiated because we should use only children holders.
 *
 * @see BodyItem
 */
public abstract class InstantWebViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so only holders in this package can subclass it.
     */
    InstantWebViewHolder(View view) {
        super(view);
    }

    /**
     * Binds data from {@link BodyItem} to layout holder.
     *
     * @param item holder of parsed data
     */
    public abstract void bind(BodyItem item);
}
