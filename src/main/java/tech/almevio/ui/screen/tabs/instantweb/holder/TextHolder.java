/*
 * Paragraph row of an instant web page. The text view's link listener and size multiplier are
 * fixed once in the constructor, so bind only replaces the text, and links in every item bound to
 * this holder report to the same listener.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.common.text.CustomLinksTextView;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.util.ViewUtil;

/**
 * Text holder of instant web page.
 * Shows HTML formatted text of {@link BodyItem}.
 */
public class TextHolder extends InstantWebViewHolder {

    private final CustomLinksTextView textView;

    private TextHolder(View view, OnLinkClickListener listener, int multiplier) {
        super(view);
        textView = ViewUtil.findViewById(view, R.id.instant_web_text);
        textView.setOnLinkClickListener(listener);
        ViewUtil.multiplyTextSize(textView, multiplier);
    }

    public static TextHolder create(ViewGroup parent, LayoutInflater inflater,
                                    OnLinkClickListener listener, int multiplier) {
        View itemView = inflater.inflate(R.layout.instant_web_text_layout, parent, false);
        return new TextHolder(itemView, listener, multiplier);
    }

    @Override
    public void bind(BodyItem item) {
        // Text is HTML formatted
        textView.setLinkHtmlText(item.getHtmlText());
    }
}
