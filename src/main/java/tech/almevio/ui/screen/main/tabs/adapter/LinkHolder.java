/*
 * Row holder for one link in the swipeable, selectable links list. It binds a circular thumbnail,
 * the title and the link's host. While multi-select is shown it turns off swiping and caps the
 * title at its present line count, and it restores both when multi-select hides.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import tech.almevio.R;
import tech.almevio.ui.common.images.CircleTransformation;
import tech.almevio.ui.screen.common.recyclerview.holder.SwipeHolder;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.UrlUtils;

public class LinkHolder extends SwipeHolder<LinkItem> {
    protected final TextView titleView;
    protected final TextView urlView;
    protected final ImageView imageView;
    protected final ImageView dismissView;

    protected LinkHolder(final View itemView,
                         final OnHolderSelectedListener onHolderSelectedListener,
                         final OnDismissListener dismissListener) {
        super(itemView, onHolderSelectedListener, dismissListener);

        dismissView = ViewUtil.findViewById(itemView, R.id.swipe_view_dismiss_view);
        imageView = ViewUtil.findViewById(itemView, R.id.link_item_image);
        titleView = ViewUtil.findViewById(itemView, R.id.link_item_title);
        urlView = ViewUtil.findViewById(itemView, R.id.link_item_url);
    }

    public static LinkHolder create(final ViewGroup parent,
                                    final LayoutInflater inflater,
                                    final OnHolderSelectedListener onHolderSelectedListener,
                                    final OnDismissListener dismissListener) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so that the layout's params are resolved against it.
        final View itemView = inflater.inflate(R.layout.link_holder_layout, parent, false);
        return new LinkHolder(itemView, onHolderSelectedListener, dismissListener);
    }

    @Override
    protected void onBind(final LinkItem item) {
        if (!TextUtils.isEmpty(item.getImagePath())) {
            // The signature joins the path with the last activity time, so a new activity time
            // makes a new cache key and the image loads again even when the path is unchanged.
            // RESULT caches the transformed circular image on disk.
            Glide.with(itemView.getContext())
                    .load(item.getImagePath())
                    .signature(new StringSignature(item.getImagePath() + item.getLastActivityTime()))
                    .transform(new CircleTransformation(itemView.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        } else {
            // Cancels any load still pending on this recycled view, so an image from an earlier
            // binding cannot arrive after the drawable is cleared.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

        // The limit is reset on every bind because showing multi-select pins it to the current
        // line count.
        titleView.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
        titleView.setText(item.getTitle());

        // Shows the host when one can be extracted, and the full URL otherwise.
        final String host = UrlUtils.fullHostFromUrl(item.getUrl());
        if (TextUtils.isEmpty(host)) {
            urlView.setText(item.getUrl());
        } else {
            urlView.setText(host);
        }
    }

    @Override
    protected void onMultiSelectHidden() {
        super.onMultiSelectHidden();
        swipeMenuLayout.setSwipeEnabled(true);
        // Restores the resource limit that showing multi-select pinned.
        titleView.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
    }

    @Override
    protected void onMultiSelectShown() {
        super.onMultiSelectShown();
        // Caps the title at the lines it has now, so it cannot grow taller while multi-select is
        // shown; swiping stays off for the same period.
        swipeMenuLayout.setSwipeEnabled(false);
        titleView.setMaxLines(titleView.getLineCount());
    }
}
