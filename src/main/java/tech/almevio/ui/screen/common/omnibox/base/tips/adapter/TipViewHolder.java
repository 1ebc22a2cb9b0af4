/*
 * Binds one tip to its row views. It sets the icon, shows a cleaned url line only when the tip has
 * a url, and shows the title with the first match of the query highlighted. The highlight colours
 * depend on the incognito flag passed in by the adapter.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.UrlUtils;

class TipViewHolder extends RecyclerView.ViewHolder {

  private final View contentRoot;
  private final TextView urlText;
  private final TextView titleText;
  private final ImageView imageView;

  TipViewHolder(View itemView) {
    super(itemView);
    contentRoot = ViewUtil.findViewById(itemView, R.id.omnibox_tip_content_root);
    imageView = ViewUtil.findViewById(itemView, R.id.omnibox_tip_image);
    urlText = ViewUtil.findViewById(itemView, R.id.omnibox_tip_url_text);
    titleText = ViewUtil.findViewById(itemView, R.id.omnibox_tip_title_text);
  }

  /**
   * Both branches set the visibility because recycled holders keep the previous item's state.
   */
  void bind(BaseOmniboxTipItem tipItem, String query, boolean incognito) {
    imageView.setImageResource(tipItem.getTipDrawableResId());
    if (tipItem.getTipUrl() == null) {
      urlText.setVisibility(View.GONE);
    } else {
      // Parameters are removed first, then the rest passes through UrlUtils.cleanUrl, both for
      // display only.
      String cleanUrl = UrlUtils.cleanUrl(UrlUtils.removeUrlParameters(tipItem.getTipUrl()));
      urlText.setText(cleanUrl);
      urlText.setVisibility(View.VISIBLE);
    }

    String tipTitle = tipItem.getTipTitle();
    // An empty title is shown as is and skips highlighting.
    if (TextUtils.isEmpty(tipTitle)) {
      titleText.setText(tipTitle);
      return;
    }

    if (tipItem.isUrl()) {
      tipTitle = UrlUtils.cleanUrl(UrlUtils.removeUrlParameters(tipTitle));
    }

    // The match is searched in the lowercased title while the query is used as given, and an empty
    // query means no highlight.
    if (TextUtils.isEmpty(query) || !tipTitle.toLowerCase().contains(query)) {
      titleText.setText(tipTitle);
      return;
    }

    // Highlight the part of the title that matches the query
    int startQuery = tipTitle.toLowerCase().indexOf(query);
    int endQuery = startQuery + query.length();

    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tipTitle);
    int bgColor =
        ContextCompat.getColor(
            itemView.getContext(), incognito ? R.color.white : R.color.black_90);
    int fgColor =
        ContextCompat.getColor(
            itemView.getContext(),
            incognito ? R.color.incognito_color : R.color.white_two);

    spanBuilder.setSpan(
        new BackgroundColorSpan(bgColor), startQuery, endQuery, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanBuilder.setSpan(
        new ForegroundColorSpan(fgColor), startQuery, endQuery, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    titleText.setText(spanBuilder);
  }

  View getContentRoot() {
    return contentRoot;
  }
}
