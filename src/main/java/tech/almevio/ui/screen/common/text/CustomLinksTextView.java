/*
 * TextView that parses HTML with Html.fromHtml and replaces every URLSpan with a ClickableSpan
 * over the same range and with the same flags. A tapped link therefore calls onLinkClick with its
 * URL. The listener field is read at tap time, so it can be set before or after the text.
 */
package tech.almevio.ui.screen.common.text;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows HTML text whose links go to an OnLinkClickListener instead of opening an activity.
 */
public class CustomLinksTextView extends TextView {

    private OnLinkClickListener onLinkClickListener;

    public CustomLinksTextView(Context context) {
        super(context);
    }

    public CustomLinksTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    /**
     * Each link keeps its place and style; a tap reports its URL to the listener set at that time.
     */
    @SuppressWarnings("deprecation")
    public void setLinkHtmlText(String html) {
        // Copied into a SpannableStringBuilder because spans must be removed and added.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onLinkClickListener != null) {
                        onLinkClickListener.onLinkClick(url);
                    }
                }
            }, start, end, flags);
        }
        setText(text);
        // LinkMovementMethod is what makes ClickableSpans respond to taps; without it the links
        // would not react.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
