/*
 * Loads an image into an ImageView with Glide. When ImageData is given, the view is resized to the
 * screen width, its height is scaled to keep the image's aspect ratio, and the image is
 * center-cropped to that size with a placeholder. Otherwise the fallback URL is loaded and
 * fit-centered.
 */
package tech.almevio.ui.screen.tabs.instantweb.util;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tech.almevio.R;
import tech.almevio.domain.parser.common.ImageData;
import tech.almevio.ui.util.ViewUtil;

public final class InstantWebImageUtils {

  private InstantWebImageUtils() {
  }

  public static void attachImage(final ImageView imageView,
      final ImageData data,
      final String fallbackImageUrl) {
    final String imageUrl = data != null ? data.getImageUrl() : fallbackImageUrl;
    final DrawableTypeRequest<String> builder = Glide.with(imageView.getContext())
        .load(imageUrl);

    if (data != null) {
      final int imageWidth = data.getImageWidth();
      final int imageHeight = data.getImageHeight();

      final int screenWidth = ViewUtil.getScreenWidthPx(imageView.getContext());
      // Scale factor from image width to screen width; e.g. an 800x600 image on a 1080 px wide
      // screen gives 1.35 and a height of 810.
      final double widthCoef = screenWidth * 1.0 / imageWidth;
      final int imageNewHeight = (int)(imageHeight * widthCoef);

      imageView.getLayoutParams().width = screenWidth;
      imageView.getLayoutParams().height = imageNewHeight;
      imageView.requestLayout();

      // Integer.MIN_VALUE keeps the original height
      builder.override(screenWidth, imageNewHeight > 0 ? imageNewHeight : Integer.MIN_VALUE)
          .centerCrop()
          .placeholder(R.drawable.image_holder)
          .error(R.drawable.image_holder);
    } else {
      builder.fitCenter();
    }

    // RESULT caches the final transformed and resized image on disk, not the source.
    builder
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(imageView);
  }
}
