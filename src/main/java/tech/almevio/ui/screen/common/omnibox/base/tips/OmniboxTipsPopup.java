/*
 * Shows omnibox suggestions in a full-width PopupWindow backed by a RecyclerView and
 * OmniboxTipsAdapter. showTips builds a new adapter and inflates the list only when the popup is
 * not already showing, and later calls only replace the items. The click listener is stored here
 * so that each new adapter receives it. The outside-click listener is called when the list is
 * touched.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.OmniboxPopupOutsideClickListener;
import tech.almevio.ui.screen.common.omnibox.base.tips.adapter.OmniboxTipsAdapter;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.SdkUtils;

public class OmniboxTipsPopup extends PopupWindow {

  private final Context context;
  private OmniboxTipsAdapter adapter;
  private OmniboxTipsAdapter.OnTipItemClickListener tipItemClickListener;
  private OmniboxPopupOutsideClickListener popupClickListener;

  public OmniboxTipsPopup(Context context) {
    this.context = context;
    setOutsideTouchable(false);
  }

  private void showPopup(int bottom) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // The reverse layout (last argument true) places the first item at the bottom, so the best tip
    // sits nearest the bottom edge.
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
    RecyclerView recyclerView =
        (RecyclerView)
            inflater.inflate(R.layout.omnibox_tips_popup, new FrameLayout(context), false);
    // When an outside-click listener is set, any touch-down on the list dismisses the popup,
    // notifies the listener and consumes the event. Without a listener, the touch passes through.
    recyclerView.setOnTouchListener(
        (view, event) -> {
          if (event.getAction() == MotionEvent.ACTION_DOWN
              && OmniboxTipsPopup.this.popupClickListener != null) {
            OmniboxTipsPopup.this.close();
            OmniboxTipsPopup.this.popupClickListener.onPopupOutsideClick();
            return true;
          }
          return false;
        });
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);

    setContentView(recyclerView);
    setClippingEnabled(false);

    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // The popup height is the caller's bottom value, so the list fills the space from the top of
    // the window down to that value.
    setHeight(bottom);

    Activity activity = (Activity) context;
    // With NO_GRAVITY, this value is the y offset from the top of the content view. It is twice
    // the action bar height on Lollipop or lower, and 0 otherwise.
    int marginBottom = SdkUtils.isLollipopOrLower() ? ViewUtil.getActionBarHeight(context) * 2 : 0;
    showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, marginBottom);
  }

  public void close() {
    dismiss();
  }

  /**
   * The listener is stored for adapters built later by showTips and is forwarded to the current
   * adapter if one exists.
   */
  public void setOnTipItemClickListener(OmniboxTipsAdapter.OnTipItemClickListener omniboxTipItemClickListener) {
    this.tipItemClickListener = omniboxTipItemClickListener;
    if (adapter != null) {
      adapter.setOnTipItemClickListener(omniboxTipItemClickListener);
    }
  }

  public void setPopupClickListener(OmniboxPopupOutsideClickListener outsideClickListener) {
    this.popupClickListener = outsideClickListener;
  }

  /**
   * incognito only takes effect when a new adapter is built. While the popup is showing, a
   * different incognito value is ignored and only the items and currentUrl change.
   */
  public void showTips(int bottom, List<BaseOmniboxTipItem> items, String currentUrl, boolean incognito) {
    if (!isShowing()) {
      this.adapter = new OmniboxTipsAdapter(context, incognito);
      this.adapter.setOnTipItemClickListener(tipItemClickListener);
      showPopup(bottom);
    }
    if (adapter != null) {
      this.adapter.setItems(items, currentUrl);
    }
  }
}
