/*
 * Shows an image body item and, where an image URL and a listener exist, reports taps on the
 * image. The caller picks the layout through layoutResId, so one class serves several image
 * layouts that must all contain the instant_web_image view. bind attaches the image, registers the
 * view with the LeakWatcher, and then sets or clears the click listener.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.screen.tabs.instantweb.page.ImageHolderActionsListener;
import tech.almevio.ui.screen.tabs.instantweb.util.InstantWebImageUtils;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class ImageHolder extends InstantWebViewHolder {

    private final ImageView imageView;
    private final LeakWatcher leakWatcher;
    private final ImageHolderActionsListener actionsListener;

    private ImageHolder(View view, LeakWatcher leakWatcher, ImageHolderActionsListener actionsListener) {
        super(view);
        this.leakWatcher = leakWatcher;
        imageView = ViewUtil.findViewById(view, R.id.instant_web_image);
        this.actionsListener = actionsListener;
    }

    public static ImageHolder create(ViewGroup parent, LayoutInflater inflater, int layoutResId,
                                     ImageHolderActionsListener actionsListener, LeakWatcher leakWatcher) {
        View itemView = inflater.inflate(layoutResId, parent, false);
        return new ImageHolder(itemView, leakWatcher, actionsListener);
    }

    @Override
    public void bind(BodyItem item) {
        // Both the ImageData and the item's own image URL are handed over; InstantWebImageUtils
        // decides which one is used.
        InstantWebImageUtils.attachImage(imageView, item.getImageData(), item.getImageUrl());
        leakWatcher.watch(imageView);

        // If we have {@link ImageData#getImageUrl()}, then show it by click handle.
        String imageUrl = item.getImageData() == null ? item.getImageUrl() :
                item.getImageData().getImageUrl();
        // The else branch clears the listener because recycled holders would otherwise keep a
        // click that opens the previous item's image. A null actionsListener or an empty URL both
        // leave the image untappable.
        if (actionsListener != null && !TextUtils.isEmpty(imageUrl)) {
            leakWatcher.watch(actionsListener);
            imageView.setOnClickListener(v -> actionsListener.onImageClicked(imageUrl));
        } else {
            imageView.setOnClickListener(null);
        }
    }
}
