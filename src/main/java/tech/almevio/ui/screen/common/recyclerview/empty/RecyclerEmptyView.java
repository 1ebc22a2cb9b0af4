/*
 * Placeholder view that shows an image, a title and a description given as resource ids. Its
 * children are looked up in onFinishInflate, so it must be inflated from XML with those ids before
 * show is called. Both constructors take an AttributeSet.
 */
package tech.almevio.ui.screen.common.recyclerview.empty;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

public class RecyclerEmptyView extends RelativeLayout {

  private ImageView image;
  private TextView title;
  private TextView description;

  public RecyclerEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void hide() {
    // GONE also gives up the view's layout space, not just its drawing.
    setVisibility(GONE);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    image = ViewUtil.findViewById(this, R.id.empty_view_image);
    title = ViewUtil.findViewById(this, R.id.empty_view_title);
    description = ViewUtil.findViewById(this, R.id.empty_view_description);
    // Horizontal padding is set from a percentage dimension resource through ViewUtil.
    ViewUtil.setViewPaddingPercent(this ,R.dimen.empty_view_horizontal_size_percent);
  }

  public void show(@DrawableRes int imageResId, @StringRes int titleResId, @StringRes int descriptionResId) {
    image.setImageResource(imageResId);
    title.setText(titleResId);
    description.setText(descriptionResId);
    setVisibility(VISIBLE);
  }
}
