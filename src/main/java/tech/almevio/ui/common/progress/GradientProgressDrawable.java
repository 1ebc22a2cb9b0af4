/*
 * Draws a single-colour arc with round caps inside the drawable's bounds, starting at the top and
 * sweeping clockwise in proportion to a 0 to 100 progress value. onBoundsChange copies the bounds
 * into a RectF that draw reuses. setProgress and reset only store the value, so the owner has to
 * invalidate.
 */
package tech.almevio.ui.common.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class GradientProgressDrawable extends Drawable {
  /**
   * Canvas angle 0 points to 3 o'clock and grows clockwise, so 270 is 12 o'clock.
   */
  private static float startAngle = 270f;
  private static float fullAngle = 360f;
  /**
   * Sweep is progress × 360/100. Example: progress 25 sweeps 90 degrees.
   */
  private static float progressScale = fullAngle / 100f;
  private final RectF arcBounds = new RectF();
  private int progress;
  private Paint paint;

  public GradientProgressDrawable(float width, int color) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(width);
    paint.setColor(color);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override public void draw(@NonNull Canvas canvas) {
    float startAngle = GradientProgressDrawable.startAngle;
    // Progress 100 sweeps a full 360 degrees, and progress 0 draws no arc.
    float sweepAngle = progress * progressScale;
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * The arc path follows the full bounds, and the stroke is centred on that path, so half the
   * stroke width falls outside the bounds.
   */
  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    arcBounds.left = bounds.left;
    arcBounds.right = bounds.right;
    arcBounds.bottom = bounds.bottom;
    arcBounds.top = bounds.top;
  }

  /**
   * Does not invalidate; the next draw shows an empty arc.
   */
  public void reset() {
    progress = 0;
  }

  @Override public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  /**
   * Only stores the value; GradientProgressView.setCurrentProgress triggers the redraw.
   */
  public void setProgress(int progress) {
    this.progress = progress;
  }
}
