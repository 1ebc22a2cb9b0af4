/*
 * A SeekBar that stores each visible step as 1024 internal units, so the thumb can be dragged or
 * animated smoothly between whole steps while the change listener only receives whole step
 * numbers. The constructor installs the bar as its own change and touch listener, and the
 * overridden setters keep the caller's listeners in fields instead. On release a drag snaps to the
 * nearest step, animating there after a short swipe. onDraw paints tick marks, the filled and
 * empty track and the thumb. The touch, change and animation callbacks share lastProgress,
 * startProgress, endProgress and animating.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import tech.almevio.R;

public class MarlinSeekBar extends AppCompatSeekBar implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Last progress in internal units (step << 10). A shifted step is never -1, so the first
     * change is not filtered out as a repeat.
     */
    private int lastProgress = -1;
    private int startProgress;
    private int endProgress;
    private float downX;
    private float swipeDistance;
    /**
     * True while animateToTarget runs, so onProgressChanged does not forward the intermediate
     * frames.
     */
    private boolean animating;
    private SeekBar.OnSeekBarChangeListener progressListener;
    private View.OnTouchListener touchListener;

    private final int strokeWidth;
    private final Drawable thumbDrawable;
    private final Drawable backgroundDrawable;
    private final Drawable progressDrawable;
    private final Paint strokePaint;

    public MarlinSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These calls go to super because the overrides below only store the caller's listener.
        // This way the bar itself keeps receiving the callbacks and forwards them.
        super.setOnSeekBarChangeListener(this);
        super.setOnTouchListener(this);

        strokePaint = new Paint();
        strokePaint.setColor(ContextCompat.getColor(context, R.color.black_12));
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.marlin_seek_bar_stroke_width);
        strokePaint.setStrokeWidth(strokeWidth);

        progressDrawable = ContextCompat.getDrawable(context, R.drawable.seek_bar_progress);
        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.seek_bar_backround);
        // The thumb is read from the standard thumb attribute so drawThumb can paint the same
        // drawable itself.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.thumb});
        thumbDrawable = a.getDrawable(0);
        a.recycle();
        setThumb(thumbDrawable);
    }

    private void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            canvas.save();
            // Moves the origin to the padded area, the frame in which the SeekBar positions the
            // thumb's bounds.
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumbDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawTick(Canvas canvas, float X) {
        int ch = getHeight();
        // The tick is about two thirds of the thumb height and centred vertically. A view height
        // of 48 and a thumb of 36 give 23 (23.76 truncated), so the line runs from y 12 to 35.
        int desiredHeight = (int) (getThumb().getIntrinsicHeight() * 0.66);
        int startY = (ch - desiredHeight) / 2;
        int stopY = startY + desiredHeight;
        canvas.drawLine(X, startY, X, stopY, strokePaint);
    }

    private boolean exceedsSwipeThreshold() {
        // The threshold is half the width of one step, in integer pixels. A measured width of 400
        // with 4 steps gives 100 per step, so a swipe must travel more than 50 px to skip the
        // animation.
        return Math.abs(swipeDistance) > (getMeasuredWidth() / getUserMax()) / 2;
    }

    private void animateToTarget() {
        ValueAnimator anim = ValueAnimator.ofInt(startProgress, endProgress);
        double distance = Math.abs(endProgress - startProgress) / 1024d;
        int duration = 200;
        // distance * 1024 * 200 equals the raw difference times 200. Any nonzero difference gives
        // at least 200, so the min always yields 200 ms.
        duration = (int) Math.min(duration, distance * 1024 * duration);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            setProgress(value);
            // Cleared only on the frame that reaches endProgress, and that frame's setProgress
            // call still runs while the flag is set.
            animating = value != endProgress;
        });
        anim.start();
    }

    public int getUserMax() {
        // Converts internal units back to steps, so an internal max of 4096 gives 4.
        return super.getMax() >> 10;
    }

    public int getUserProgress() {
        // The ends are clamped so the extremes map exactly to 0 and to the maximum. In between the
        // value rounds to the nearest step, for example 2600 / 1024 = 2.54 becomes 3.
        if (super.getProgress() >= super.getMax()) {
            return getUserMax();
        } else if (super.getProgress() <= 0) {
            return 0;
        } else {
            return Math.round(super.getProgress() / 1024f);
        }
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        // tick marks
        int tickCount = getUserMax();
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float tickSpacing = width / tickCount;
        // Ticks are drawn only for two or more steps. For 4 steps on a 400 px track they sit at
        // the left padding and every 100 px after it, five lines in all.
        if (tickCount > 1) {
            float X = getPaddingLeft();
            drawTick(canvas, X);

            for (int i = 1; i <= tickCount; i++) {
                X += tickSpacing;
                drawTick(canvas, X);
            }
        }

        // The filled length is the progress fraction of the padded width, so progress 2048 of 4096
        // on 400 px gives 200.
        int progressTo = (int) (getProgress() * 1.0 / getMax() * (getWidth() - getPaddingRight() - getPaddingLeft()));
        final int startY = (getHeight() - strokeWidth) / 2;
        final int startX = getPaddingLeft();
        progressDrawable.setBounds(startX, startY, startX + progressTo, startY + strokeWidth);
        progressDrawable.draw(canvas);

        // The empty track starts one pixel after the filled part and runs to the right padding,
        // and the thumb is painted over both.
        backgroundDrawable.setBounds(startX + progressTo + 1, startY, getWidth() - getPaddingRight(), startY + strokeWidth);
        backgroundDrawable.draw(canvas);
        drawThumb(canvas);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int progressUser = getUserProgress();
        // Forwards only when the rounded step differs from the last recorded one and no snap
        // animation is running, so dragging within one step produces no callback.
        if (progressListener != null && lastProgress != (progressUser << 10) && !animating) {
            progressListener.onProgressChanged(seekBar, progressUser, fromUser);
        }
        // Updated even when nothing was forwarded, so a suppressed value still counts as seen.
        lastProgress = progressUser << 10;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This start position is snapped to a step. onTouch also writes this field, with the raw
        // progress, on down and move events.
        startProgress = getUserProgress() << 10;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        endProgress = getUserProgress() << 10;
        // A short swipe that ends on a different step animates there. In every other case (the
        // same step, or a swipe longer than half a step) the bar jumps straight to the snapped
        // value.
        if (startProgress != endProgress && !exceedsSwipeThreshold()) {
            animating = true;
            animateToTarget();
        } else {
            animating = false;
            setProgress(endProgress);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Move events overwrite downX too, so swipeDistance is measured from the last move
                // event before the finger lifts.
                downX = event.getX();
                startProgress = getProgress();
                // Stops the parent from taking over the gesture while the finger is down. The
                // matching release happens on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                swipeDistance = event.getX() - downX;
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        } else {
            // Without an outside listener, consuming ACTION_DOWN keeps this view as the target for
            // the rest of the gesture. Every other action falls through to the SeekBar's own
            // handling.
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
    }

    @Override
    synchronized public void setMax(int max) {
        // Callers pass steps and the base stores step << 10, so 4 becomes 4096.
        super.setMax(max << 10);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Stored rather than passed to super, which already holds this bar. onProgressChanged
        // forwards to it.
        this.progressListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Stored rather than passed to super. onTouch forwards every event to it and returns its
        // answer.
        this.touchListener = listener;
    }

    @Override
    synchronized public void setProgress(int percent) {
        // The value is recorded first, so an exact step (a multiple of 1024) matches lastProgress
        // in onProgressChanged and is not forwarded to the listener.
        lastProgress = percent;
        super.setProgress(percent);
    }

    public void setUserProgress(int progress) {
        // Takes a step number, so 3 becomes 3072. It is recorded before super.setProgress, so the
        // change callback treats it as already seen.
        lastProgress = progress << 10;
        super.setProgress(lastProgress);
    }
}
