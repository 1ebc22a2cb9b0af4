/*
 * Renders a numbered list: bindList replaces the view's children with one link-aware text view per
 * list item of the BodyItem, each scaled by the text zoom multiplier and numbered through a format
 * string.
 */
package tech.almevio.ui.screen.tabs.instantweb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.common.text.CustomLinksTextView;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.util.ViewUtil;

public class InstantWebNumericListView extends LinearLayout {

  public InstantWebNumericListView(final Context context) {
    super(context);
  }

  public InstantWebNumericListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public InstantWebNumericListView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void bindList(final BodyItem item, final LayoutInflater inflater,
      final OnLinkClickListener linkClickListener,
      final int textZoomMultiplier) {
    // Clearing first lets the same view be bound again without keeping the old items.
    removeAllViews();

    for (int i = 0; i < item.getListItems().size(); i++) {
      // Inflated against this as parent but not attached, so the item layout's params are built
      // for a LinearLayout; the view is added below.
      final CustomLinksTextView textView =
          (CustomLinksTextView)inflater.inflate(R.layout.instant_web_list_item, this,
              false);

      ViewUtil.multiplyTextSize(textView, textZoomMultiplier);
      // Numbers start at 1: the item at index 0 is formatted with i + 1.
      textView.setLinkHtmlText(
          getResources().getString(R.string.instant_web_page_list_item_text_format, i + 1,
              item.getListItems().get(i)));
      textView.setOnLinkClickListener(linkClickListener);

      addView(textView);
    }
  }
}
