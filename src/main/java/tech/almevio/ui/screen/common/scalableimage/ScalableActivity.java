/*
 * Activity that fills its window with a single black-backed ImageView, which Glide loads from the
 * URL passed to start(). Every touch event first goes to a ScaleGestureDetector, whose onScale
 * changes the view's scale. Drags move the view through moveBy, which limits the translation to
 * the overflow that the current scale creates. lastX and lastY keep the last pointer position
 * between events.
 */
package tech.almevio.ui.screen.common.scalableimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Full-screen image loaded from a URL. Pinch scales it (1x to 5x) and a drag moves the scaled
 * image; back closes the screen.
 */
public class ScalableActivity extends Activity {

    private static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    private static final float MAX_SCALE = 5f;

    private ImageView imageView;
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, ScalableActivity.class).putExtra(EXTRA_IMAGE_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by the pinch factor and clamps it to 1..MAX_SCALE.
                // For example, 4.5 * 1.2 = 5.4 becomes 5.
                float scale = Math.max(1f, Math.min(MAX_SCALE, imageView.getScaleX() * detector.getScaleFactor()));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                // Zooming out shrinks the allowed shift, so a zero move re-clamps the existing
                // translation to the new limits.
                moveBy(0, 0);
                return true;
            }
        });
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL)).into(imageView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event, including the ones also used for dragging, so that it can
        // recognise pinches.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // The drag goes on with the first pointer that stays down.
            int kept = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(kept);
            lastY = event.getY(kept);
        } else if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            // Reached only when no pinch is in progress. The delta is measured from the last
            // recorded position to pointer index 0.
            moveBy(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    /**
     * Keeps the scaled image covering the screen: the shift is limited to the part that
     * overflows on each side.
     */
    private void moveBy(float dx, float dy) {
        // The overflow on each side is half the extra size. For example, a 1000-pixel-wide view at
        // scale 3 may shift by up to 1000 pixels either way, and at scale 1 the limit is 0, so the
        // image cannot move.
        float maxX = imageView.getWidth() * (imageView.getScaleX() - 1) / 2;
        float maxY = imageView.getHeight() * (imageView.getScaleY() - 1) / 2;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() + dx)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() + dy)));
    }
}
