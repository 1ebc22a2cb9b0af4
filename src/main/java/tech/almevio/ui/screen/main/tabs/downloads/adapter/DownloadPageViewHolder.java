/*
 * Binds one saved-page row in the downloads list: title, URL and a round favicon loaded with
 * Glide. create inflates the row and the constructor caches its views, and onBind passes each
 * DownloadItem to bindItem. bindItem picks the favicon file path by item type, then either starts
 * a Glide load into the image or clears it. Showing multi-select turns swiping off and lets the
 * title show all its lines, and hiding it restores both.
 */
package tech.almevio.ui.screen.main.tabs.downloads.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import tech.almevio.R;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.ui.common.images.CircleTransformation;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.screen.common.text.FontTextView;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

class DownloadPageViewHolder extends DownloadViewHolder {

    private final FontTextView titleView;

    private final FontTextView urlView;

    private final ImageView faviconView;

    private DownloadPageViewHolder(View itemView,
                                   OnHolderSelectedListener selectedListener,
                                   OnDismissListener<DownloadItem> dismissListener) {
        super(itemView, selectedListener, dismissListener);
        titleView = ViewUtil.findViewById(itemView, R.id.download_page_item_title);
        urlView = ViewUtil.findViewById(itemView, R.id.download_page_item_url);
        faviconView = ViewUtil.findViewById(itemView, R.id.download_page_item_image);
    }

    public static DownloadPageViewHolder create(ViewGroup parent,
                                                LayoutInflater inflater,
                                                OnHolderSelectedListener selectedListener,
                                                OnDismissListener<DownloadItem> dismissListener) {
        View itemView = inflater.inflate(R.layout.download_page_item, parent, false);
        return new DownloadPageViewHolder(itemView, selectedListener, dismissListener);
    }

    protected void bindItem(DownloadItem download) {
        // The old image is cleared and a white background set before loading, so a reused holder
        // shows no earlier favicon while the new one arrives.
        faviconView.setImageDrawable(null);
        Drawable faviconBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.marlin_list_preview_white);
        faviconView.setBackground(faviconBackground);
        titleView.setText(download.getFileTitle());
        // The line limit comes from the tab_item_title_lines_count integer resource;
        // onMultiSelectShown can raise it.
        titleView.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
        urlView.setText(download.getFileUrl());
        String faviconPath;
        // Item type 14 reads its favicon from the instant-web path; every other type uses the
        // regular favicon path. Both are derived from the item's URL.
        if (download.getItemType() == 14) {
            faviconPath = ImageUtils.getInstantWebFavIconFilePath(download.getFileUrl());
        } else {
            faviconPath = ImageUtils.getFaviconFilePath(download.getFileUrl());
        }
        if (!TextUtils.isEmpty(faviconPath)) {
            // The download id is the signature, so cache entries are keyed per item. The circle
            // transformation is applied, and with RESULT the transformed bitmap is what the disk
            // cache keeps.
            Glide.with(itemView.getContext())
                    .load(faviconPath)
                    .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(download.getId())))
                    .transform(new BitmapTransformation[]{new CircleTransformation(itemView.getContext())})
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .into(faviconView);
        } else {
            // With no path, Glide.clear cancels any load still pending for this view, so a
            // recycled holder does not receive another item's favicon.
            Glide.clear(faviconView);
        }
    }

    @Override
    protected void onBind(DownloadItem item) {
        bindItem((DownloadItem) item);
    }

    @Override
    protected void onMultiSelectShown() {
        super.onMultiSelectShown();
        swipeMenuLayout.setSwipeEnabled(false);
        // Pins the limit to the title's current line count, so the title shows every line it has
        // while checkboxes are visible.
        titleView.setMaxLines(titleView.getLineCount());
    }

    @Override
    protected void onMultiSelectHidden() {
        super.onMultiSelectHidden();
        swipeMenuLayout.setSwipeEnabled(true);
        // Restores the same resource limit that bindItem applies.
        titleView.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
    }
}
