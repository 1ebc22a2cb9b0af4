/*
 * Shows an embedded Instagram post: the image, the description text, and a title block. The
 * description and the title text inside the block are scaled by the given size. When the item has
 * a URL, tapping either the title block or the image passes that URL to the link listener;
 * otherwise neither responds to taps.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.screen.tabs.instantweb.util.InstantWebImageUtils;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class InstagramHolder extends InstantWebViewHolder {

    private final ImageView instagramImage;
    private final TextView instagramText;
    private final View titleLayout;
    private final OnLinkClickListener linkListener;

    private InstagramHolder(View view, OnLinkClickListener linkListener, int textSize) {
        super(view);
        titleLayout = ViewUtil.findViewById(view, R.id.instant_web_instagram_title_layout);
        instagramImage = ViewUtil.findViewById(view, R.id.instant_web_instagram_image);
        instagramText = ViewUtil.findViewById(view, R.id.instant_web_instagram_text);
        this.linkListener = linkListener;

        ViewUtil.multiplyTextSize(instagramText, textSize);
        // The title text is looked up inside titleLayout rather than the item root, so it must be
        // a TextView under that layout.
        ViewUtil.multiplyTextSize((TextView) titleLayout.findViewById(R.id.instant_web_instagram_title), textSize);
    }

    public static InstagramHolder create(ViewGroup parent, LayoutInflater inflater,
                                         OnLinkClickListener linkClickListener, int textSize) {
        View itemView = inflater.inflate(R.layout.instant_web_instagram_layout, parent, false);
        return new InstagramHolder(itemView, linkClickListener, textSize);
    }

    @Override
    public void bind(BodyItem item) {
        // The original Instagram image URL is passed alongside ImageData, and InstantWebImageUtils
        // chooses between them.
        InstantWebImageUtils.attachImage(instagramImage, item.getImageData(), item.getInstagramImageOriginal());
        instagramText.setText(item.getInstagramDescription());

        // One listener instance serves both views. The linkListener given at creation must be
        // non-null whenever an item has a URL, because the lambda calls it directly.
        if (!TextUtils.isEmpty(item.getUrl())) {
            View.OnClickListener clickListener = v -> linkListener.onLinkClick(item.getUrl());
            titleLayout.setOnClickListener(clickListener);
            instagramImage.setOnClickListener(clickListener);
        } else {
            // Clearing is needed because holders are recycled; without it, a post with no URL
            // would open the previous post's link.
            titleLayout.setOnClickListener(null);
            instagramImage.setOnClickListener(null);
        }
    }
}
