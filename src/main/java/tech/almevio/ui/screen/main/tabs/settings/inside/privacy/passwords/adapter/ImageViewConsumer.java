package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.b.d.e_2;

/**
 * Casts every value to Bitmap, so it must only be given bitmaps; anything else throws
 * ClassCastException.
 */
final class ImageViewConsumer
    implements e_2 {

  private final ImageView imageView;

  private ImageViewConsumer(ImageView imageView) {
    this.imageView = imageView;
  }

  static e_2 create(ImageView imageView) {
    return new ImageViewConsumer(imageView);
  }

  @Override
  public void accept(Object value) {
    imageView.setImageBitmap(((Bitmap) value));
  }
}
