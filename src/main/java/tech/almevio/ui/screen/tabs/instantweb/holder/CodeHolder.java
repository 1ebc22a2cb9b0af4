/*
 * Shows a code body item. The item's HTML text is converted by TextUtils.fromHtml and set on a
 * plain TextView, whose text size is scaled once by the value given to create.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class CodeHolder extends InstantWebViewHolder {

    private final TextView codeView;

    private CodeHolder(View view, int textSize) {
        super(view);
        codeView = ViewUtil.findViewById(view, R.id.instant_web_code_view);
        ViewUtil.multiplyTextSize(codeView, textSize);
    }

    public static CodeHolder create(ViewGroup parent, LayoutInflater inflater, int textSize) {
        View itemView = inflater.inflate(R.layout.instant_web_code_layout, parent, false);
        return new CodeHolder(itemView, textSize);
    }

    @Override
    public void bind(BodyItem item) {
        // Unlike the text holders, this view gets no link click listener, so links inside code are
        // not passed to any listener by this holder.
        codeView.setText(TextUtils.fromHtml(item.getHtmlText()));
    }
}
