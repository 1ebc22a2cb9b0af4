/*
 * ProgressBar that paints its progress through a GradientProgressDrawable set as its indeterminate
 * drawable. It starts fully transparent, and show makes it opaque after a 150 ms delay.
 * setCurrentProgress pushes the value into the drawable and invalidates, and onDraw then draws
 * that drawable on top of the default ProgressBar drawing.
 */
package tech.almevio.ui.common.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import tech.almevio.interactor.common.error.Exceptions;

public class GradientProgressView extends ProgressBar {

  private int progress;
  private int color;
  private int strokeWidth;

  public GradientProgressView(Context context, int color, int strokeWidth) {
    super(context);
    this.color = color;
    this.strokeWidth = strokeWidth;
    initDrawable(color, strokeWidth);
  }

  private void initDrawable(int color, int strokeWidth) {
    // View alpha 0 keeps the ring invisible until show sets it to 1.
    setAlpha(0);
    setIndeterminateDrawable(new GradientProgressDrawable(strokeWidth, color));
  }

  public GradientProgressDrawable getDrawable() {
    Drawable indeterminateDrawable = getIndeterminateDrawable();
    // If the indeterminate drawable has been replaced, this reports through
    // Exceptions.throwIfDebug and returns null.
    if (!(indeterminateDrawable instanceof GradientProgressDrawable)) {
      Exceptions.throwIfDebug(
          new IllegalStateException("Indeterminate Drawable have to be instant of GradientProgressDrawable"));
      return null;
    }
    return (GradientProgressDrawable) getIndeterminateDrawable();
  }

  @Override protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Draws the arc explicitly with its current sweep after the ProgressBar's own drawing.
    getDrawable().draw(canvas);
  }

  public void pause(int length) {
  }

  public void setCurrentProgress(int newProgress) {
    progress = newProgress;
    getDrawable().setProgress(progress);
    invalidate();
  }

  public void show(int length) {
    // The 150 ms delay runs on the view's message queue, so the ring appears only after that
    // pause.
    postDelayed(() -> {
      setAlpha(1);
      progress = length;
    }, 150);
  }
}
