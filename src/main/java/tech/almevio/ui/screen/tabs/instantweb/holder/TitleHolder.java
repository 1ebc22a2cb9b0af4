/*
 * Heading row of an instant web page whose layout is chosen by the caller. Each such layout must
 * contain a CustomLinksTextView with the instant_web_text id. Text is set as link-aware HTML, and
 * link clicks go to the listener given at creation.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.common.text.CustomLinksTextView;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.util.ViewUtil;

public class TitleHolder extends InstantWebViewHolder {

    private final CustomLinksTextView textView;

    private TitleHolder(View view, OnLinkClickListener linkListener, int textSize) {
        super(view);
        textView = ViewUtil.findViewById(view, R.id.instant_web_text);
        ViewUtil.multiplyTextSize(textView, textSize);
        // LinkMovementMethod lets taps on link spans in the text be handled; this holder sets it
        // explicitly, which TextHolder does not.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLinkClickListener(linkListener);
    }

    public static TitleHolder create(ViewGroup parent, LayoutInflater inflater, int layoutId,
                                     OnLinkClickListener listener, int textSize) {
        View itemView = inflater.inflate(layoutId, parent, false);
        return new TitleHolder(itemView, listener, textSize);
    }

    @Override
    public void bind(BodyItem item) {
        textView.setLinkHtmlText(item.getHtmlText());
    }
}
