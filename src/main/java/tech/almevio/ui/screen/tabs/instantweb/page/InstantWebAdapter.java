/*
 * Feeds a RecyclerView with an instant web page: one header row plus one row per body item, each
 * mapped to a holder type by the item's kind. When the page has an image, the first image moves to
 * the top as a header image with the header row right after it, and that image's own slot in the
 * body is skipped, so the row count stays body size plus one. getItemViewType and onBindViewHolder
 * share one position-to-item mapping through imageEndIndex, which updatePage recomputes whenever
 * the page is replaced. Item kinds without a case are logged and shown as empty rows.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.ItemType;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.screen.tabs.instantweb.holder.CodeHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.EmptyHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.HeaderHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.ImageHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.InstagramHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.InstantWebViewHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.ListHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.TextHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.TitleHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.TwitterHolder;
import tech.almevio.ui.screen.tabs.instantweb.holder.YoutubeThumbnailHolder;

class InstantWebAdapter extends RecyclerView.Adapter {

    private final LeakWatcher leakWatcher;
    private final OnLinkClickListener linkClickListener;
    private final OnYoutubeThumbnailClickListener youtubeClickListener;
    private final ImageHolderActionsListener imageActionsListener;
    private final int fontScalePercent;
    /**
     * One past the index of the first IMAGE body item, or -1 when there is none, so it is never 0.
     * Positions above it map to body index position - 1, and positions from 2 up to it map to
     * position - 2, which skips the image already shown at the top.
     */
    private int imageEndIndex = -1;
    private InstantWebPageInfo pageInfo;

    InstantWebAdapter(InstantWebPageInfo pageInfo, OnLinkClickListener linkClickListener,
                      OnYoutubeThumbnailClickListener youtubeClickListener,
                      ImageHolderActionsListener imageActionsListener, LeakWatcher leakWatcher, int fontScalePercent) {
        this.linkClickListener = linkClickListener;
        this.youtubeClickListener = youtubeClickListener;
        this.imageActionsListener = imageActionsListener;
        this.fontScalePercent = fontScalePercent;
        this.leakWatcher = leakWatcher;
        updatePage(pageInfo, false);
    }

    private void updatePage(InstantWebPageInfo pageInfo, boolean notifyDataSetChanged) {
        this.pageInfo = pageInfo;
        // Reset before the scan so a page without images does not keep the previous page's value.
        imageEndIndex = -1;
        List<BodyItem> bodyItems = pageInfo.getBodyItems();
        // Example: body [text, image, text] stops at i = 1, giving imageEndIndex 2; later images
        // are ignored.
        for (int i = 0; i < bodyItems.size(); i++) {
            BodyItem item = bodyItems.get(i);
            if (item.getItemType() == ItemType.IMAGE) {
                imageEndIndex = i + 1;
                break;
            }
        }
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    void setPage(InstantWebPageInfo pageInfo) {
        updatePage(pageInfo, true);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; the header image adds no row because it takes the first
        // image's slot.
        return pageInfo.getBodyItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Types 1 and 2 are the header and the header image, and must match the cases in
            // onCreateViewHolder.
            return imageEndIndex < 0 ? 1 : 2; //if there is no image, use header instead
        } else if (position == 1 && imageEndIndex > 0) {
            return 1; //return header
        }
        // Trace with body [text, image, text] and imageEndIndex 2: position 2 maps to body 0 and
        // position 3 to body 2, so body 1, shown at position 0, is skipped. With no image,
        // imageEndIndex is -1 and every position p from 1 maps to body p - 1.
        BodyItem item = position > imageEndIndex ? pageInfo.getBodyItems().get(position - 1) : pageInfo.getBodyItems().get(position - 1 - 1); //minus one because of header that was added
        switch (item.getItemType()) {
            case H1_TITLE:
                return 3;
            case H2_TITLE:
                return 4;
            case H3_TITLE:
                return 5;
            case H4_TITLE:
                return 6;
            case TEXT:
                return 7;
            case IMAGE:
                return 8;
            case LIST:
                return 9;
            case CODE:
                return 10;
            case VIDEO:
                return 11;
            case TWITTER:
                return 12;
            case INSTAGRAM:
                return 13;
            default:
                // The item is logged with the page URL and rendered by type 14 as an empty row.
                timber.log.Timber.e(String.format("Unknown body item type for instant web (%s), page url %s", item.getPlainItemType(), pageInfo.getUrl()));
                return 14;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty rows have nothing to bind.
        if (holder instanceof EmptyHolder) {
            return;
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(pageInfo);
            return;
        }
        // Position 0 reaches here only as the header image, bound to the first image item; since
        // imageEndIndex is either -1 or at least 1, this >= 0 test selects the same case as the >
        // 0 test in getItemViewType. Other positions use the same mapping as getItemViewType.
        BodyItem item = imageEndIndex >= 0 && position == 0 ? pageInfo.getBodyItems().get(imageEndIndex - 1) : (position > imageEndIndex ? pageInfo.getBodyItems().get(position - 1) : pageInfo.getBodyItems().get(position - 1 - 1)); //minus 1 because of the header
        ((InstantWebViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case builds the holder for a type from getItemViewType; the four title levels share
        // TitleHolder with different layouts, and the header image and inline images share
        // ImageHolder.
        switch (viewType) {
            case 1:
                return HeaderHolder.create(parent, inflater, linkClickListener, fontScalePercent);
            case 2:
                return ImageHolder.create(parent, inflater, R.layout.instant_web_header_image_layout, imageActionsListener, leakWatcher);
            case 3:
                return TitleHolder.create(parent, inflater, R.layout.instant_web_h1_title_layout, linkClickListener, fontScalePercent);
            case 4:
                return TitleHolder.create(parent, inflater, R.layout.instant_web_h2_title_layout, linkClickListener, fontScalePercent);
            case 5:
                return TitleHolder.create(parent, inflater, R.layout.instant_web_h3_title_layout, linkClickListener, fontScalePercent);
            case 6:
                return TitleHolder.create(parent, inflater, R.layout.instant_web_h4_title_layout, linkClickListener, fontScalePercent);
            case 7:
                return TextHolder.create(parent, inflater, linkClickListener, fontScalePercent);
            case 8:
                return ImageHolder.create(parent, inflater, R.layout.instant_web_image_layout, imageActionsListener, leakWatcher);
            case 9:
                return ListHolder.create(parent, inflater, linkClickListener, fontScalePercent);
            case 10:
                return CodeHolder.create(parent, inflater, fontScalePercent);
            case 11:
                return YoutubeThumbnailHolder.create(parent, inflater, youtubeClickListener);
            case 12:
                return TwitterHolder.create(parent, inflater);
            case 13:
                return InstagramHolder.create(parent, inflater, linkClickListener, fontScalePercent);
            case 14:
                return EmptyHolder.create(parent, inflater);
        }
        // Types outside 1 to 14 also fall back to an empty holder.
        return EmptyHolder.create(parent, inflater);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        // Every holder is handed to the leak watcher when its view leaves the window.
        leakWatcher.watch(holder);
    }
}
