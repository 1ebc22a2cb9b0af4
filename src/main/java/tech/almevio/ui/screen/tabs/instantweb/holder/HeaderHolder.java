/*
 * Builds the top row of an instant web page. The title view's text size is scaled and its link
 * listener is attached once at construction, so bind only swaps the title. It takes an
 * InstantWebPageInfo rather than a BodyItem, which is why it extends RecyclerView.ViewHolder
 * instead of InstantWebViewHolder.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.ui.screen.common.text.CustomLinksTextView;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.util.ViewUtil;

/**
 * Header holder of instant web page.
 * Shows {@link InstantWebPageInfo#getTitle()}.
 */
public class HeaderHolder extends RecyclerView.ViewHolder {

    private final CustomLinksTextView titleView;

    private HeaderHolder(View view, OnLinkClickListener listener, int textSize) {
        super(view);
        titleView = ViewUtil.findViewById(view, R.id.instant_web_page_title_text_view);
        ViewUtil.multiplyTextSize(titleView, textSize);
        titleView.setOnLinkClickListener(listener);
    }

    public static HeaderHolder create(ViewGroup parent, LayoutInflater inflater,
                                      OnLinkClickListener clickListener, int textSize) {
        View itemView = inflater.inflate(R.layout.instant_web_header_layout, parent, false);
        return new HeaderHolder(itemView, clickListener, textSize);
    }

    public void bind(InstantWebPageInfo pageInfo) {
        // The title goes through setLinkHtmlText, so it is treated as HTML and its links reach the
        // listener passed to create.
        titleView.setLinkHtmlText(pageInfo.getTitle());
    }
}
