/*
 * Draws a row of page dots for a ViewPager and keeps a window of count slots even when the adapter
 * has more pages. setViewPager registers the view as the pager's page-change listener.
 * onPageSelected maps each new page to a slot, and animateToPosition then either moves the filled
 * dot to that slot or, when the slot stays the same, slides the whole row by one step through the
 * offset field. onDraw reads selectedPosition and offset, and measurement sizes the row from
 * count, radius and spacing. Until a pager is attached, onDraw draws nothing.
 */
package tech.almevio.ui.common.instantweb;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import tech.almevio.R;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.ui.util.ColorAnimationUtils;
import tech.almevio.ui.util.animation.Animations;

public class MarlinViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

  /**
   * Slide animation started by animateToPosition; onPageSelected ends it before it works out the
   * next step.
   */
  @Nullable private ValueAnimator animator;
  private float selectedRadius;
  private float unselectedRadius;
  private float spacing;
  private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;
  /**
   * Adapter page seen last, compared with the new page to tell forward from backward movement.
   */
  private int lastPosition;
  /**
   * Index of the filled dot's slot, from 0 to count - 1, not an adapter page index.
   */
  private int selectedPosition;
  /**
   * Number of visible slots; when fixedCount is false, getTotalElementsCount overwrites it with
   * the adapter's page count.
   */
  private int count;
  private boolean fixedCount;
  /**
   * Horizontal shift in pixels added to every dot during a slide; it is 0 at rest.
   */
  private float offset;

  public MarlinViewPagerIndicator(@NonNull Context context) {
    this(context, null);
  }

  public MarlinViewPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MarlinViewPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // In a layout preview this returns before attributes are read, so radii and spacing stay 0 and
    // the paints keep their default colour.
    if (isInEditMode()) {
      return;
    }
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.MarlinViewPagerIndicator, defStyleAttr,
            0);
    Resources r = getResources();
    int defaultFillColor = ContextCompat.getColor(context, R.color.instant_web_selected_indicator_color);
    int defaultUnFillColor = ContextCompat.getColor(context, R.color.instant_web_unselected_indicator_color);
    float defaultSelectedRadius =
        getResources().getDimension(R.dimen.instant_web_indicator_circle_radius);
    float defaultUnselectedRadius =
        getResources().getDimension(R.dimen.instant_web_indicator_circle_radius);
    float defaultSpacing = getResources().getDimension(R.dimen.instant_web_indicators_spacing);
    int defaultFillCount = r.getInteger(R.integer.instant_web_indicators_count);
    selectedPaint.setStyle(Paint.Style.FILL);
    // Styleable indices used here: 0 filled colour, 4 unfilled colour, 1 and 5 the two radii, 3
    // spacing, 6 count, 2 fixed flag; both radii fall back to the same dimen.
    selectedPaint.setColor(a.getColor(0, defaultFillColor));
    unselectedPaint.setStyle(Paint.Style.FILL);
    unselectedPaint.setColor(a.getColor(4, defaultUnFillColor));
    selectedRadius = a.getDimension(1, defaultSelectedRadius);
    unselectedRadius = a.getDimension(5, defaultUnselectedRadius);
    spacing = a.getDimension(3, defaultSpacing);
    count = a.getInteger(6, defaultFillCount);
    fixedCount = a.getBoolean(2, true);
    a.recycle();
  }

  private void animateToPosition(int position) {
    // An unchanged slot means the dot sits at an edge slot and must stay there, so the row scrolls
    // instead.
    if (position == selectedPosition) {
      animator =
          ValueAnimator.ofFloat(0f, selectedPosition == 1 ? spacing + selectedRadius * 2
              : -(spacing + selectedRadius * 2)).setDuration(150);
      animator.addUpdateListener(valueAnimator -> {
        offset = (float) valueAnimator.getAnimatedValue();
        invalidate();
      });
      // Offset returns to 0 when the animation ends, so the row snaps back; the slide is visual
      // only.
      Animations.doOnEnd(animator, () -> offset = 0);
      animator.start();
      return;
    }
    // A different slot is a plain jump with no animation.
    selectedPosition = position;
    offset = 0;
    invalidate();
  }

  private int measureWidth(int widthMeasureSpec) {
    int result;
    int mode = View.MeasureSpec.getMode(widthMeasureSpec);
    int size = View.MeasureSpec.getSize(widthMeasureSpec);
    if (mode == View.MeasureSpec.EXACTLY) {
      result = size;
    } else {
      if (viewPager == null) {
        return size;
      }
      // Uses the visible slot count, or the adapter count when not fixed, which also syncs
      // this.count.
      int count = fixedCount ? this.count : getTotalElementsCount();
      float textWidth = getPaddingLeft() + getPaddingRight() + (count * 2 * selectedRadius);
      // Example: 5 dots, radius 4, spacing 8 and no padding give 40 + 32 + 2 = 74 px.
      result = (int) (textWidth + (count - 1) * spacing + 2);
      if (mode == View.MeasureSpec.AT_MOST) {
        result = Math.min(result, size);
      }
    }
    return result;
  }

  private int measureHeight(int measureSpec) {
    int result;
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);

    if (mode == View.MeasureSpec.EXACTLY) {
      result = size;
    } else {
      // One dot diameter plus vertical padding plus 1 px; radius 4 gives 9 px.
      result = (int) (selectedRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
      if (mode == View.MeasureSpec.AT_MOST) {
        result = Math.min(result, size);
      }
    }
    return result;
  }

  private int getTotalElementsCount() {
    if (viewPager == null) {
      // With no pager it reports through Exceptions.throwIfDebug and returns 0, which callers
      // treat as fewer than two pages.
      Exceptions.throwIfDebug(new IllegalStateException("Attach view pager at first"));
      return 0;
    }
    int totalCount = viewPager.getAdapter().getCount();
    // Side effect: when not fixed, the slot count follows the adapter, so onDraw and
    // onPageSelected see the current value.
    if (!fixedCount) {
      this.count = totalCount;
    }
    return totalCount;
  }

  public void animateColorChange(int newSelectedColorStart, int newSelectedColorEnd,
      int newUnselectedColorStart, int newUnselectedColorEnd, int duration) {
    ObjectAnimator selectedColorAnimator =
        ColorAnimationUtils.getAnimatePaintColorChangeAnimator(selectedPaint,
            newSelectedColorStart, newSelectedColorEnd);
    ObjectAnimator unselectedColorAnimator =
        ColorAnimationUtils.getAnimatePaintColorChangeAnimator(unselectedPaint,
            newUnselectedColorStart, newUnselectedColorEnd);
    // Only one animator invalidates; both start together with the same duration, so each redraw
    // picks up both new paint colours.
    selectedColorAnimator.addUpdateListener(valueAnimator -> invalidate());
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(selectedColorAnimator, unselectedColorAnimator);
    animatorSet.setDuration(duration);
    animatorSet.start();
  }

  public void notifyDataSetChanged() {
    if (viewPager != null) {
      // Re-syncs the page used for direction checks with the pager's current item.
      lastPosition = viewPager.getCurrentItem();
    }
    offset = 0;
    requestLayout();
    // If the dot is in the last slot but the current page is not the last, it steps back one slot.
    // Because selectedPosition is decremented first, animateToPosition sees an equal slot and also
    // plays the slide. Example: 5 slots, slot 4, page 2 of 10 gives slot 3.
    if (selectedPosition == count - 1 && lastPosition < getTotalElementsCount() - 1) {
      selectedPosition = selectedPosition - 1;
      animateToPosition(selectedPosition);
    } else {
      invalidate();
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (viewPager == null) {
      return;
    }

    int count = getTotalElementsCount();

    // With fewer than two pages no dots are drawn.
    if (count < 2) {
      return;
    }

    // Positions are measured from the view's left and top edges plus offset; padding is not added
    // here.
    float centerX = selectedRadius + offset;
    float centerY = selectedRadius;
    float step = selectedRadius * 2 + spacing;

    // Starting at -1 draws one extra dot left of slot 0, which moves into view when offset slides
    // the row right.
    for (int i = -1; i < this.count; i++) {
      float x = centerX + (i * step);
      canvas.drawCircle(x, centerY, unselectedRadius, unselectedPaint);
    }
    float selectedRadiusCurrent = selectedRadius;
    // The filled dot is drawn last, over the unselected dot in its slot, and shifts with offset
    // like the rest.
    float cx = centerX + (selectedPosition * step);
    canvas.drawCircle(cx, centerY, selectedRadiusCurrent, selectedPaint);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = measureWidth(widthMeasureSpec);
    int measuredHeight = measureHeight(heightMeasureSpec);
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
  }

  @Override public void onPageSelected(int position) {
    // Ending a running slide fires its end action, which resets offset before the next step.
    if (animator != null && animator.isRunning()) {
      animator.end();
    }

    int count = getTotalElementsCount();

    if (count < 2) {
      return;
    }

    int newPosition = selectedPosition;

    // The first and last pages pin the dot to the first and last slots whatever came before.
    if (position == count - 1) {
      newPosition = this.count - 1;
    } else if (position == 0) {
      newPosition = 0;
    } else {
      // Forward moves advance up to slot count - 2, and backward moves go down to slot 1; at those
      // limits the slot stays and the row slides. Example: with 5 slots and 10 pages, pages 0 to 3
      // take slots 0 to 3, pages 4 to 8 stay on slot 3 with a slide, and page 9 jumps to slot 4.
      if (lastPosition < position) {
        if (selectedPosition < this.count - 2) {
          newPosition = selectedPosition + 1;
        }
      } else if (selectedPosition > 1) {
        newPosition = selectedPosition - 1;
      }
    }

    animateToPosition(newPosition);

    lastPosition = position;
  }

  public void reset() {
    if (viewPager != null) {
      lastPosition = viewPager.getCurrentItem();
    }
    // Nothing is invalidated here, so the caller must trigger a redraw.
    selectedPosition = 0;
    offset = 0;
  }

  public void setViewPager(@NonNull ViewPager view) {
    if (viewPager != null) {
      // Detaches from the previous pager so its page changes no longer move these dots.
      viewPager.removeOnPageChangeListener(this);
    }

    viewPager = view;
    viewPager.addOnPageChangeListener(this);

    // Re-measures because a wrap-content width can depend on the new adapter's page count.
    requestLayout();
    invalidate();
  }
}
