/*
 * A horizontal row with a radio image and a label that becomes checked when tapped. Both
 * constructors build the children through initViews. The attribute constructor then applies the
 * checked flag and the label from XML. setChecked swaps the image resource and informs the
 * optional listener, so code outside the view can react to each change.
 */
package tech.almevio.ui.screen.common.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class MarlinRadioButton extends LinearLayout {

  private boolean checked;
  private ImageView image;
  private TextView text;
  private OnCheckStateChangeListener checkStateListener;

  public MarlinRadioButton(Context context) {
    super(context);
    initViews(context);
  }

  public MarlinRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  private void initViews(Context context) {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    // Taps only ever check, and an already checked button ignores them, so unchecking has to be
    // done from code through setChecked(false).
    setOnClickListener(view -> {
      if (!checked) {
        setChecked(true);
      }
    });

    inflate(context, R.layout.marlin_radio_button_layout, this);
    image = ViewUtil.findViewById(this, R.id.marlin_radio_button_image);
    text = ViewUtil.findViewById(this, R.id.marlin_radio_button_text);
    // No listener can be set yet, so this initial call only puts the off image in place.
    setChecked(false);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    initViews(context);
    TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MarlinRadioButton, 0, 0);
    try {
      // index 0: checked state, index 1: label text
      checked = array.getBoolean(0, false);
      setChecked(checked);

      String text = array.getString(1);
      // A null or empty label leaves whatever text the inflated layout already holds.
      if (!TextUtils.isEmpty(text)) {
        this.text.setText(text);
      }
    } finally {
      array.recycle();
    }
  }

  /**
   * The listener is told on every call, even when the state does not change, including the call
   * made during inflation from XML.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
    image.setImageResource(checked ? R.drawable.radio_button_on : R.drawable.radio_button_off);
    if (checkStateListener != null) {
      checkStateListener.onCheckStateChanged(checked);
    }
  }

  public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
    this.checkStateListener = listener;
  }

  public void setText(String text) {
    this.text.setText(text);
  }

  public interface OnCheckStateChangeListener {
    void onCheckStateChanged(boolean checked);
  }
}
