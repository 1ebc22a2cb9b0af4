/*
 * Wraps a FloatingActionButton, which must be the first child, and lazily adds a circular
 * GradientProgressView around it on the first measure pass. The ring's colour and stroke width
 * come from XML attributes or resource defaults. play and pause swap the button icon, with play
 * also revealing the ring, and setProgress forwards progress to the ring once it exists.
 */
package tech.almevio.ui.common.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import tech.almevio.R;

public class ProgressFloatingButton extends FrameLayout {

  /**
   * Assigned on the first measure, together with the ring.
   */
  FloatingActionButton floatingButton;
  GradientProgressView progressView;
  private int progressColor;
  private int progressWidth;
  /**
   * Guards the one-time setup in onMeasure so the ring is added once.
   */
  private boolean initialized;

  public ProgressFloatingButton(Context context) {
    super(context);
    // Created from code there are no attrs, so progressColor and progressWidth take the defaults.
    readAttributes(context, null);
  }

  public ProgressFloatingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public ProgressFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  /**
   * FrameLayout's four-argument constructor exists only from Lollipop on.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public ProgressFloatingButton(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    readAttributes(context, attrs);
  }

  private void addProgressView() {
    // Stops this layout from clipping each child's drawing to that child's own bounds.
    setClipChildren(false);
    progressView = new GradientProgressView(getContext(), progressColor, progressWidth);

    // The ring is the button size plus one stroke width, centred. Example: a 56 px button and a 4
    // px stroke give a 60 x 60 ring.
    LayoutParams params = new LayoutParams(getFloatingSize() + progressWidth,
        getFloatingSize() + progressWidth, Gravity.CENTER);
    // Added after the button, so it sits at a higher index and draws on top of it.
    addView(progressView, params);
  }

  private void measureSelf(int widthMeasureSpec, int heightMeasureSpec) {
    // The recommended size is the button size plus an extra margin dimen; UNSPECIFIED specs use it
    // as is.
    int width = getRecommendedSize();
    int height = getRecommendedSize();

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // EXACTLY takes the given size, and AT_MOST clamps the recommendation. Example: recommended 72
    // with AT_MOST 64 gives 64.
    if (widthMode == MeasureSpec.EXACTLY) {
      width = widthSize;
    } else if (widthMode == MeasureSpec.AT_MOST) {
      width = Math.min(width, widthSize);
    }

    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else if (heightMode == MeasureSpec.AT_MOST) {
      height = Math.min(height, heightSize);
    }

    setMeasuredDimension(width, height);

    // Children are measured against this view's incoming specs; in the first pass the ring is not
    // added yet, so only the button is measured.
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Without attrs the defaults are used directly; otherwise styleable index 0 gives the colour and
   * index 1 the width, with the same defaults as fallback.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs == null) {
      progressColor = ContextCompat.getColor(context, R.color.black_16);
      progressWidth =
          getResources().getDimensionPixelSize(R.dimen.progress_arc_width_default_size);
      return;
    }
    TypedArray attributes =
        context.obtainStyledAttributes(attrs, R.styleable.ProgressFloatingButton, 0, 0);
    try {
      progressColor =
          attributes.getColor(0, ContextCompat.getColor(context, R.color.black_16));
      progressWidth = attributes.getDimensionPixelSize(1,
          getResources().getDimensionPixelSize(R.dimen.progress_arc_width_default_size));
    } finally {
      // The finally block recycles the TypedArray even if reading an attribute throws.
      attributes.recycle();
    }
  }

  private FloatingActionButton getFloatingButton() {
    // Throws if child 0 is missing or is not a FloatingActionButton, so play and pause need the
    // button to be inflated first.
    if (!(getChildAt(0) instanceof FloatingActionButton)) {
      throw new IllegalStateException(
          "First child of ProgressFloatingButton MUST be instance of FloatingActionButton");
    }
    return (FloatingActionButton) getChildAt(0);
  }

  private int getFloatingSize() {
    return getResources().getDimensionPixelSize(R.dimen.floating_progress_size);
  }

  private int getRecommendedSize() {
    return getFloatingSize() + getResources().getDimensionPixelSize(
        R.dimen.floating_progress_additional_size);
  }

  /**
   * Setup runs after self-measurement, which requires the button child to be present by the first
   * measure.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureSelf(widthMeasureSpec, heightMeasureSpec);

    if (!initialized) {
      floatingButton = getFloatingButton();
      addProgressView();
      initialized = true;
    }
  }

  /**
   * Only the icon changes; the ring and its progress stay as they are.
   */
  public void pause() {
    getFloatingButton().setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_pause_light));
  }

  public void play() {
    getFloatingButton().setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play_light));
    // The ring exists only after the first measure, so before that only the icon changes.
    if (progressView != null) {
      progressView.show(0);
    }
  }

  /**
   * Calls made before the first measure are silently dropped.
   */
  public void setProgress(int i) {
    if (progressView != null) {
      progressView.setCurrentProgress(i);
    }
  }
}
