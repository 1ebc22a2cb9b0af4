/*
 * Feeds BaseOmniboxTipItem rows into TipViewHolder views. It keeps its own copy of the items and
 * the current query used for highlighting. The incognito flag is fixed for the adapter's lifetime,
 * and it picks both the row layout and the highlight colours. A click on a row goes to the
 * registered OnTipItemClickListener, if one is set.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;

public class OmniboxTipsAdapter extends RecyclerView.Adapter<TipViewHolder> {

  private final Context context;
  private final boolean incognito;
  private final List<BaseOmniboxTipItem> items;
  private OnTipItemClickListener tipItemClickListener;
  private String query;

  public OmniboxTipsAdapter(Context context, boolean incognito) {
    this.context = context;
    this.incognito = incognito;
    // The adapter owns this list, and setItems copies into it, so later changes to the caller's
    // list do not affect what is shown.
    this.items = new ArrayList<>();
    this.query = "";
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(TipViewHolder holder, int position) {
    BaseOmniboxTipItem tipItem = items.get(position);
    holder.bind(tipItem, query, incognito);

    // Each bind replaces the click handler, so a recycled view always reports the item it
    // currently shows.
    holder
        .getContentRoot()
        .setOnClickListener(
            view -> {
              // The listener is read at click time, so a listener set after binding still receives
              // clicks.
              if (tipItemClickListener != null) {
                tipItemClickListener.onTipClicked(tipItem);
              }
            });
  }

  @Override
  public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layoutId = incognito ? R.layout.omnibox_tip_layout_incognito : R.layout.omnibox_tip_layout;
    View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new TipViewHolder(view);
  }

  /**
   * This clears and copies the list, then refreshes every row, because the query also changes the
   * highlighting of rows whose items are unchanged.
   */
  public void setItems(List<BaseOmniboxTipItem> items, String query) {
    this.items.clear();
    this.items.addAll(items);
    this.query = query;
    notifyDataSetChanged();
  }

  public void setOnTipItemClickListener(OnTipItemClickListener tipItemClickListener) {
    this.tipItemClickListener = tipItemClickListener;
  }

  public interface OnTipItemClickListener {

    void onTipClicked(BaseOmniboxTipItem tip);
  }
}
