package tech.almevio.ui.common.snackbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.animation.Animations;

/**
 * The bar slides vertically in and out through translationY. It hides itself after the set
 * duration and can be swiped away horizontally.
 */
public class MarlinSnackBarView extends FrameLayout {
  private TextView messageText;
  private TextView undoText;
  private ImageView closeIcon;

  /**
   * The duration to be shown to the user
   */
  private long duration = MarlinSnackBar.LENGTH_SHORT;
  /**
   * Using a Handler to schedule task
   */
  private final Handler handler = new Handler();

  private ValueAnimator dismissAnimator;

  /**
   * Listener invoked when SnackBar is hidden
   */
  private OnSnackBarHiddenListener hiddenListener;
  private OnSnackBarUndoClickListener undoListener;

  private int keyboardOffset = 0;

  // region Variables that helps handle swipe gestures
  /**
   * The minimal travel distance we want to detect for considering a swipe to happen
   */
  private int touchSlop;
  private int lastRawX;
  private int downRawX;
  private boolean swiping;

  //used to determine fling from UP gesture
  private VelocityTracker velocityTracker;

  private ValueAnimator translateAnimator;

  /**
   * A running swipe animation is ended, not cancelled, so its end callback still fires before the
   * new one starts. With destroying set, the end callback notifies the hidden listener and
   * destroys the bar. Otherwise it restores the background that was removed when the swipe began.
   */
  private void animateTranslationX(final int duration, float start, float end, boolean destroying) {
    // first end up pending animation created by swiping
    if (translateAnimator != null && translateAnimator.isRunning()) {
      translateAnimator.end();
    }

    translateAnimator = ValueAnimator.ofFloat(start, end);
    Animations.doOnEnd(translateAnimator, () -> {
      if (destroying) {
        if (hiddenListener != null) {
          hiddenListener.onSnackBarHidden();
        }
        MarlinSnackBarView.this.destroy();
      } else {
        // Should add the background back
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.marlin_snackbar_background));
      }

      // Clearing the field tells the touch handlers that no swipe animation is pending.
      translateAnimator = null;
    });
    translateAnimator.addUpdateListener(
        animation -> setTranslationX((Float) animation.getAnimatedValue()));
    translateAnimator.setDuration(duration).start();
  }

  /**
   * The scheduled hiding task; its offsets are updated when the keyboard height changes
   */
  HideTask pendingHide;

  /**
   * setOffsets writes into the same array the task was built with. An already posted task
   * therefore picks up new offsets without being reposted. newOffsets needs at least two elements.
   */
  abstract class HideTask implements Runnable {
    final int[] offsets;

    HideTask(int[] offsets) {
      this.offsets = offsets;
    }

    void setOffsets(int[] newOffsets) {
      offsets[0] = newOffsets[0];
      offsets[1] = newOffsets[1];
    }

    int[] getOffsets() {
      return offsets;
    }
  }

  public MarlinSnackBarView(Context context) {
    super(context);
    init(context);
  }

  public MarlinSnackBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MarlinSnackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.marlin_snackbar_view, this);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    setBackground(ContextCompat.getDrawable(context, R.drawable.marlin_snackbar_background));
    messageText = ViewUtil.findViewById(this, R.id.snackbar_text);
    undoText = ViewUtil.findViewById(this, R.id.snackbar_undo_text);
    // Without an undo listener the button does nothing. The hidden listener is dropped before
    // dismissing, so an undo never also reports onSnackBarHidden.
    undoText.setOnClickListener(v -> {
      if (undoListener != null) {
        undoListener.onUndoActionClick();
        // reset it immediate
        if (pendingHide != null) {
          handler.removeCallbacks(pendingHide);
        }
        // reset the dismiss listener, no need to call it back since
        // we are destroying it as well
        hiddenListener = null;
        dismissWithOffset(keyboardOffset);
      }
    });
    closeIcon = ViewUtil.findViewById(this, R.id.snackbar_close_icon);
    closeIcon.setOnClickListener(v -> {
      dismissWithOffset(keyboardOffset);
    });

    // an empty click listener makes the view clickable, so it receives the touch events
    setOnClickListener(v -> {});
  }

  /**
   * translationY is set to the start value before starting so no frame shows the old position. The
   * listener runs before destroy(), and destroy() clears it, so it fires at most once.
   */
  private void animateOutAndDestroy(final int[] offsets) {
    setupAnimator(offsets);
    setTranslationY(offsets[0]);
    Animations.doOnEnd(dismissAnimator, () -> {
      if (hiddenListener != null) {
        hiddenListener.onSnackBarHidden();
      }

      MarlinSnackBarView.this.destroy();
    });
    dismissAnimator.start();
  }

  public void destroy() {
    if (pendingHide != null) {
      handler.removeCallbacks(pendingHide);
      pendingHide = null;
    }
    hiddenListener = null;
    undoListener = null;
    ViewParent parent = getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(MarlinSnackBarView.this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // The hide is unscheduled but pendingHide is left set.
    if (pendingHide != null) {
      handler.removeCallbacks(pendingHide);
    }
    super.onDetachedFromWindow();
  }

  // endregion


  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {

    // No swipe handling once the bar is fully off screen or while a swipe animation runs.
    if (Math.abs(getTranslationX()) >= getWidth()) {
      return super.onInterceptTouchEvent(event);
    }

    if (translateAnimator != null && translateAnimator.isRunning()) {
      return super.onInterceptTouchEvent(event);
    }

    boolean handled = super.onInterceptTouchEvent(event);

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downRawX = (int) event.getRawX();
        // onTouchEvent misses this DOWN when a child takes it, so a swipe it intercepts later
        // starts from here.
        lastRawX = downRawX;
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Keeps handling the event
        int xDiff = (int) (event.getRawX() - downRawX);
        // Check whether the user trying to swipe this view.
        // If so, grant itself with this event
        handled = Math.abs(xDiff) > touchSlop;
        // True steals the gesture from children such as the undo button once the finger passes
        // touch slop.
        return handled;
      case MotionEvent.ACTION_UP:
        if (velocityTracker == null) {
          return false;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        if (translateAnimator != null && translateAnimator.isRunning()) {
          translateAnimator.cancel();
          translateAnimator = null;
          return false;
        }
        //so we don't grant this event to the snackbar
        return false;
      default:
        return handled;
    }
    // Reached only for ACTION_DOWN, and for ACTION_UP when a tracker exists.
    velocityTracker.addMovement(event);
    return false;
  }

  /**
   * Stores the keyboard offset and, unless the dismiss animation is already running,
   * updates the offsets of the pending hiding task and moves the view to the new offset.
   *
   * @param keyboardOffset      keyboardHeight before the change
   * @param additionalTransYOffset keyboardHeight after the change, 0 when the keyboard closed
   */
  public void onKeyboardHeightChanged(int keyboardOffset, int additionalTransYOffset) {
    // Kept for the undo and close buttons, which dismiss using the latest value.
    this.keyboardOffset = keyboardOffset;
    if (dismissAnimator != null && dismissAnimator.isRunning()) {
      // there's already a on-going dismiss animation, we don't need to take care
      // of delayed keyboard offset event
      return;
    }

    if (pendingHide != null) {
      // The offsets come from additionalTransYOffset, not keyboardOffset.
      pendingHide.setOffsets(computeDismissOffsets(additionalTransYOffset));
    }

    // translationY is absolute, so each call sets the resting position rather than adding to it.
    animate().translationY(0 - additionalTransYOffset)
        .setDuration(getResources().getInteger(R.integer.medium_animation_duration))
        .start();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if (translateAnimator != null && translateAnimator.isRunning()) {
      return super.onTouchEvent(event);
    }

    if (Math.abs(getTranslationX()) >= getWidth()) {
      return super.onTouchEvent(event);
    }

    // Adds the current translationX to the event's x. The swipe math below uses raw coordinates,
    // which this does not change.
    event.offsetLocation(getTranslationX(), 0);

    int velocity = 0;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastRawX = (int) event.getRawX();
        break;
      case MotionEvent.ACTION_MOVE:
        if (velocityTracker != null) {
          velocityTracker.addMovement(event);
        }
        // A positive xDiff means the finger moved left, so subtracting it moves the view left.
        int xDiff = (int) (lastRawX - event.getRawX());
        if (!swiping && Math.abs(xDiff) > touchSlop) {
          ViewParent parent = getParent();
          if (parent != null) {
            // Keeps parents such as scroll containers from taking over the gesture once a swipe
            // starts.
            parent.requestDisallowInterceptTouchEvent(true);
          }
          // set swiping flag
          swiping = true;
          // The background stays removed during the swipe and comes back only when the bar snaps
          // back.
          setBackground(null);
        }

        if (swiping) {
          setTranslationX(getTranslationX() - xDiff);
          lastRawX = (int) event.getRawX();
        }
        break;
      case MotionEvent.ACTION_UP:
        ViewParent parent = getParent();
        if (parent != null) {
          parent.requestDisallowInterceptTouchEvent(false);
        }
        int distance = (int) (downRawX - event.getX());
        swiping = false;

        if(velocityTracker != null){
          // 1000 gives velocity in pixels per second.
          velocityTracker.computeCurrentVelocity(1000);
          velocity = (int) velocityTracker.getXVelocity();
        }

        // A fling dismisses only in the direction the view has already moved. Otherwise the
        // position decides.
        if (Math.abs(velocity) > 500) {
          // consider fling method
          // Only conside a fling to happen if the speed is large enough
          // 500px/s
          if (velocity > 0 && getTranslationX() > 0) {
            swipeOutRight();
          } else if (velocity < 0 && getTranslationX() < 0) {
            swipeOutLeft();
          } else {
            // the user flings towards an opposite direction,
            // we need to settle down the position if it travels
            // enough distance
            settleSwipe();
          }
        } else {
          settleSwipe();
        }

        // When the finger travelled past touch slop, super receives the UP as a CANCEL so the
        // gesture is not treated as a click.
        if (Math.abs(distance) > touchSlop) {
          MotionEvent e = MotionEvent.obtain(event);
          e.setAction(MotionEvent.ACTION_CANCEL);
          boolean result = super.onTouchEvent(e);
          e.recycle();
          return result;
        }
        break;
      case MotionEvent.ACTION_CANCEL:

        swiping = false;
        if (translateAnimator != null && translateAnimator.isRunning()) {
          translateAnimator.end();
          translateAnimator = null;
          return super.onTouchEvent(event);
        }
        settleSwipe();
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Swipes the view out if it travelled more than a third of its width,
   * otherwise snaps it back.
   */
  private void settleSwipe() {
    // With a width of 900 px, the bar is dismissed once it is moved more than 300 px either way.
    if (getTranslationX() > getWidth() / 3) {
      swipeOutRight();
    } else if (getTranslationX() < -getWidth() / 3) {
      swipeOutLeft();
    } else {
      snapBack();
    }
  }

  /**
   * The same as swipeOutLeft(), towards the right
   */
  private void swipeOutRight() {
    final int duration = getResources().getInteger(R.integer.medium_animation_duration);
    // The time shrinks with the distance left to travel. With a 300 ms duration and a translationX
    // of 450 on a 900 px width, it is 300 × (1 − 0.5) = 150 ms. The floor is 100 ms.
    int computedDuration = (int) (duration * (1 - getTranslationX() / getWidth()));
    final int smallestDuration = duration / 3;
    animateTranslationX(computedDuration >= smallestDuration ? computedDuration : smallestDuration,
        getTranslationX(), getWidth(), true);
  }

  /**
   * When this MarlinSnackBarView finishes swipping, we want to remove it
   * out of view. The duration shrinks with the distance already swiped,
   * but never below a third of the medium animation duration.
   *
   * @see #swipeOutRight()
   */
  private void swipeOutLeft() {
    final int duration = getResources().getInteger(R.integer.medium_animation_duration);
    // With a translationX of −450 on a 900 px width, it is 300 × (−0.5 + 1) = 150 ms. At −600 it
    // truncates to 99 ms and is raised to the 100 ms floor.
    int computedDuration = (int) (duration * (getTranslationX() / getWidth() + 1));
    final int smallestDuration = duration / 3;
    animateTranslationX(computedDuration >= smallestDuration ? computedDuration : smallestDuration,
        getTranslationX(), -getWidth(), true);
  }

  /**
   * Computes dismissing offsets
   *
   * @param keyboardOffset keyboardHeight
   * @return y values for top and bottom
   */
  private int[] computeDismissOffsets(int keyboardOffset) {
    int defaultTranslationY = getResources()
        .getDimensionPixelSize(R.dimen.snackbar_common_translation_y);
    // The offsets run from the resting position down by the default translation. With a default of
    // 100 and a keyboard offset of 300, the result is {−300, −200}.
    return new int[]{0 - keyboardOffset, defaultTranslationY - keyboardOffset};
  }

  /**
   * When the user finishes an swipe, we snap it back
   */
  private void snapBack() {
    final int duration = getResources().getInteger(R.integer.medium_animation_duration);
    // The float cast avoids integer division. A translationX of 90 on a 900 px width with 300 ms
    // gives 30 ms, which is raised to 100 ms.
    int computedDuration = (int) (duration * ((float) Math.abs(getTranslationX()) / getWidth()));
    final int smallestDuration = duration / 3;
    animateTranslationX(computedDuration >= smallestDuration ? computedDuration : smallestDuration,
        getTranslationX(), 0, false);
  }

  /**
   * Ending the current animator runs its end callbacks before setupAnimator replaces it.
   */
  private void dismissWithOffset(int keyboardOffset) {
    // end running animation immediately
    if (dismissAnimator != null) {
      dismissAnimator.end();
    }
    animateOutAndDestroy(computeDismissOffsets(keyboardOffset));
  }


  /**
   * Computes the start and end translationY of the showing animation.
   *
   * @param keyboardOffset return 0 if keyboard is not up
   * @return An array of two offsets
   */
  private int[] computeShowOffsets(int keyboardOffset) {
    int defaultTransY = getResources().getDimensionPixelSize(R.dimen.snackbar_common_translation_y);
    // This is the mirror of computeDismissOffsets. With a default of 100 and a keyboard offset of
    // 300, it gives {−200, −300}.
    return new int[]{defaultTransY - keyboardOffset, 0 - keyboardOffset};
  }


  /**
   * Creates the {@link HideTask} that animates the view out and destroys it
   *
   * @param keyboardOffset the offset computed from keyboard height
   * @return a {@link HideTask} with the dismiss offsets
   */
  private HideTask createHideTask(int keyboardOffset) {
    final int[] offsets = computeDismissOffsets(keyboardOffset);
    return new HideTask(offsets) {
      @Override
      public void run() {
        animateOutAndDestroy(getOffsets());
        // pendingHide is cleared after the dismiss starts, so keyboard changes no longer update
        // this task.
        pendingHide = null;
      }
    };
  }

  private void setupAnimator(final int[] offsets) {
    final int duration = getResources().getInteger(R.integer.medium_animation_duration);
    // One field holds both the show and the dismiss animator. onKeyboardHeightChanged checks it to
    // skip updates mid-dismiss.
    dismissAnimator = ValueAnimator.ofInt(offsets[0], offsets[1]).setDuration(duration);
    dismissAnimator.addUpdateListener(animation ->
        /* update the value inside the view(this changes its translateY) */
        MarlinSnackBarView.this.setTranslationY((Integer) animation.getAnimatedValue()));
    dismissAnimator.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
  }

  private void showAndScheduleHide(final int keyboardOffset) {
    // end running animation immediately
    if (dismissAnimator != null) {
      dismissAnimator.end();
    }

    final int[] offsets = computeShowOffsets(keyboardOffset);
    setupAnimator(offsets);
    setTranslationY(offsets[0]);
    Animations.doOnEnd(dismissAnimator, () -> {
      pendingHide = createHideTask(keyboardOffset);
      // Here duration is the field in milliseconds, not a parameter. It counts from the end of the
      // show animation.
      handler.postDelayed(pendingHide, duration);
    });
    dismissAnimator.start();
  }

  public MarlinSnackBarView setOnSnackBarHiddenListener(OnSnackBarHiddenListener listener) {
    hiddenListener = listener;
    return this;
  }

  public MarlinSnackBarView setOnSnackBarUndoClickListener(OnSnackBarUndoClickListener listener) {
    undoListener = listener;
    return this;
  }

  public MarlinSnackBarView setSnackBarDuration(long duration) {
    this.duration = duration;
    return this;
  }

  public MarlinSnackBarView setText(String text) {
    messageText.setText(text);
    return this;
  }

  public MarlinSnackBarView setUndoText(@StringRes int resId, @DrawableRes int drawable) {
    undoText.setText(resId);
    if (drawable != 0) {
      // A drawable id of 0 leaves any previous drawable in place. Otherwise the drawable goes at
      // the start edge.
      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(undoText, drawable, 0, 0, 0);
    }
    // The undo button and the close icon are shown one at a time, never together.
    closeIcon.setVisibility(View.GONE);
    undoText.setVisibility(View.VISIBLE);
    return this;
  }

  @Deprecated
  public MarlinSnackBarView setUndoText(@NonNull String text, @DrawableRes int drawable) {
    undoText.setText(text);
    if (drawable != 0) {
      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(undoText, drawable, 0, 0, 0);
    }
    closeIcon.setVisibility(View.GONE);
    undoText.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Animates the bar in with the given keyboard offset and schedules hiding it
   */
  public void show(int keyboardOffset) {
    this.keyboardOffset = keyboardOffset;
    showAndScheduleHide(keyboardOffset);
  }

  public MarlinSnackBarView withCloseIcon() {
    undoText.setVisibility(View.GONE);
    closeIcon.setVisibility(View.VISIBLE);
    return this;
  }
}
