/*
 * Tints a drawable with a color resource using MULTIPLY, which scales each channel by the color,
 * so white areas take the color and black stays black; a null drawable is ignored.
 */
package tech.almevio.ui.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class DrawableUtils {

  private DrawableUtils() {
  }

  public static void applyColorFilter(final Context context, Drawable drawable,
      final int colorId) {
    if (drawable == null) {
      return;
    }

    final int color = ContextCompat.getColor(context, colorId);

    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
  }
}
