/*
 * Wraps an RxJava Function from Bitmap to Bitmap as a Glide BitmapTransformation, so any such
 * function can run during an image load. The transformation's id is built from the function's
 * class.
 */
package tech.almevio.ui.common.images;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import timber.log.Timber;

import io.reactivex.functions.Function;

public class BitmapTransformer extends BitmapTransformation {

    /**
     * The function applied to each bitmap. Because its class name forms the id, two instances of
     * one function class share an id.
     */
    private final Function<Bitmap, Bitmap> transformer;

    public BitmapTransformer(Context context, Function<Bitmap, Bitmap> transformer) {
        super(context);
        this.transformer = transformer;
    }

    @Override
    public String getId() {
        // The id includes the class of the wrapped function, so different functions get different ids.
        return BitmapTransformer.class.getSimpleName() + ":" + transformer.getClass().getName();
    }

    /**
     * The pool and target size are ignored, and the whole result comes from the function. If the
     * function throws, the error is logged and the input bitmap is returned unchanged.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        try {
            return transformer.apply(toTransform);
        } catch (Exception e) {
            Timber.e(e);
            return toTransform;
        }
    }
}
