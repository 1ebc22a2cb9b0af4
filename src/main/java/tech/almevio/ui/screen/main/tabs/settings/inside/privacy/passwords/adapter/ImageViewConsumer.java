/*
 * Adapts an ImageView to an RxJava Consumer that shows each received value as its bitmap. The raw
 * Consumer casts every value to Bitmap, so anything else fails with a ClassCastException.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;

final class ImageViewConsumer
    implements Consumer {

  private final ImageView imageView;

  private ImageViewConsumer(ImageView imageView) {
    this.imageView = imageView;
  }

  static Consumer create(ImageView imageView) {
    return new ImageViewConsumer(imageView);
  }

  @Override
  public void accept(Object value) {
    imageView.setImageBitmap(((Bitmap) value));
  }
}
