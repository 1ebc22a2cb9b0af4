/*
 * Color animation helpers. animateColorChange fades a view's background between two color
 * resources by interpolating hue, saturation and value. animateColorFilter fades an ImageView tint
 * in toward a target color by scaling its alpha. getAnimatePaintColorChangeAnimator returns an
 * unstarted animator that blends a Paint's color in ARGB.
 */
package tech.almevio.ui.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import tech.almevio.ui.util.animation.Animations;

public final class ColorAnimationUtils {

  private ColorAnimationUtils() {
  }

  /**
   * from and to are color resource ids, resolved once before the animation starts.
   */
  public static void animateColorChange(final Context context, final View view,
      final int from,
      final int to,
      final int duration,
      final int delay) {
    final float[] fromHSV = new float[3];
    final float[] toHSV = new float[3];

    final int fromColor = ContextCompat.getColor(context, from);
    final int toColor = ContextCompat.getColor(context, to);

    Color.colorToHSV(fromColor, fromHSV);
    Color.colorToHSV(toColor, toHSV);

    final ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);

    animator.setDuration(duration);
    animator.setStartDelay(delay);

    // One buffer is reused for every frame, so updates allocate no arrays.
    final float[] result = new float[3];

    animator.addUpdateListener((animation) -> {
      // Each component moves linearly with the fraction; e.g. halfway from hue 0 to hue 240 gives
      // hue 120.
      result[0] =
          fromHSV[0] + (toHSV[0] - fromHSV[0]) * animation.getAnimatedFraction();
      result[1] =
          fromHSV[1] + (toHSV[1] - fromHSV[1]) * animation.getAnimatedFraction();
      result[2] =
          fromHSV[2] + (toHSV[2] - fromHSV[2]) * animation.getAnimatedFraction();

      // HSVToColor gives an opaque color, so alpha in the source colors is not carried over.
      view.setBackgroundColor(Color.HSVToColor(result));
    });

    animator.start();
  }

  public static void animateColorFilter(final ImageView icon, final int startColor,
      final int endColor, final int duration,
      final int delayDuration,
      final Runnable endCallback) {
    // startColor is shown only until the first update replaces this filter.
    icon.setColorFilter(startColor, PorterDuff.Mode.SRC);

    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
    valueAnimator.setDuration(duration);
    valueAnimator.setStartDelay(delayDuration);

    valueAnimator.addUpdateListener(va -> {
      final float value = (Float)va.getAnimatedValue();
      final int red = Color.red(endColor);
      final int green = Color.green(endColor);
      final int blue = Color.blue(endColor);
      final int alpha = Color.alpha(endColor);

      // Only alpha follows the animated value; e.g. with an opaque endColor and value 0.5 the
      // alpha is 128.
      final int finalAlpha = Math.round(alpha * value);
      final int mappedColor = Color.argb(finalAlpha, red, green, blue);

      // The single-color overload of setColorFilter uses SRC_ATOP mode, unlike the SRC mode used
      // for startColor.
      icon.setColorFilter(mappedColor);

      // At value 0 the filter is removed entirely rather than applied fully transparent.
      if (value == 0) {
        icon.setColorFilter(null);
      }
    });

    if (endCallback != null) {
      Animations.doOnEnd(valueAnimator, endCallback);
    }

    valueAnimator.start();
  }

  public static ObjectAnimator getAnimatePaintColorChangeAnimator(final Paint paint,
      final int from, final int to) {
    // Works by reflection on the color property, i.e. Paint.setColor; the caller must start the
    // animator.
    return ObjectAnimator
        .ofObject(paint, "color", new ArgbEvaluator(), from, to);
  }
}
