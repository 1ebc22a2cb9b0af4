/*
 * Shows a YouTube video's thumbnail in an instant-web list row and opens the video when the row is
 * tapped. create inflates the row layout and wraps it. bind either clears the row when the item
 * has no video id, or asks Glide for the sddefault image and hands the result to
 * FallbackThumbnailTarget, which requests the hqdefault image if the first load fails. The
 * listener given at creation receives the bound video id on each tap.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.tabs.instantweb.page.OnYoutubeThumbnailClickListener;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class YoutubeThumbnailHolder extends InstantWebViewHolder {

    private final ImageView thumbnail;
    private final OnYoutubeThumbnailClickListener listener;

    private YoutubeThumbnailHolder(View itemView, OnYoutubeThumbnailClickListener listener) {
        super(itemView);
        thumbnail = ViewUtil.findViewById(itemView, tech.almevio.R.id.instant_web_image);
        this.listener = listener;
    }

    /**
     * attachToRoot is false so the view is not added to the parent here; the RecyclerView attaches
     * the row itself.
     */
    public static YoutubeThumbnailHolder create(ViewGroup parent, LayoutInflater inflater, OnYoutubeThumbnailClickListener listener) {
        View view = inflater.inflate(tech.almevio.R.layout.instant_web_youtube_thumbnail_layout, parent, false);
        return new YoutubeThumbnailHolder(view, listener);
    }

    @Override
    public void bind(BodyItem bodyItem) {
        String videoId = bodyItem.getYoutubeVideoId();
        // A null or empty id clears the previous image and click listener, then returns.
        if (TextUtils.isEmpty(videoId)) {
            // Clearing cancels any Glide request still pending for this ImageView, so a late
            // result from an earlier bind cannot land in a recycled row.
            Glide.clear(thumbnail);
            thumbnail.setImageDrawable(null);
            itemView.setOnClickListener(null);
            return;
        }

        String maxResUrl = String.format("http://img.youtube.com/vi/%s/sddefault.jpg", videoId);
        // asBitmap is needed because the target extends BitmapImageViewTarget. RESULT caching
        // stores the fitted image rather than the downloaded source.
        Glide.with(itemView.getContext()).load(maxResUrl).asBitmap().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new FallbackThumbnailTarget(thumbnail, videoId));
        // The lambda captures this bind's videoId, so a recycled holder reports the id it was most
        // recently bound to.
        itemView.setOnClickListener((view) -> listener.onYoutubeThumbnailClick(videoId));
    }

    // Loads the hqdefault thumbnail when the sddefault one fails to load.
    private final class FallbackThumbnailTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

        private final String videoId;

        private FallbackThumbnailTarget(ImageView view, String videoId) {
            super(view);
            this.videoId = videoId;
        }

        /**
         * Uses the videoId captured at construction, so the fallback is for the same video as the
         * failed request.
         */
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            String fallbackUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", videoId);
            // This request goes straight into the ImageView with no further fallback target, so if
            // hqdefault also fails nothing more is tried.
            Glide.with(YoutubeThumbnailHolder.this.itemView.getContext()).load(fallbackUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(thumbnail);
        }
    }
}
