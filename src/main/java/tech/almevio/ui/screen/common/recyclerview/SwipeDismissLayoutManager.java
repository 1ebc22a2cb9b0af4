/*
 * Linear layout manager whose smoothScrollToPosition drives one reusable smooth scroller. The
 * scroller moves at a fixed speed tied to screen density and asks this layout manager which way to
 * scroll.
 */
package tech.almevio.ui.screen.common.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SwipeDismissLayoutManager extends LinearLayoutManager {

  private final LinearSmoothScroller smoothScroller;

  public SwipeDismissLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    smoothScroller = new LinearSmoothScroller(context) {

      @Override
      protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 400 dpi this gives 0.5 ms, so 1000 pixels take about 500 ms.
        return (float) 200 / displayMetrics.densityDpi;
      }

      @Override
      public PointF computeScrollVectorForPosition(int targetPosition) {
        return SwipeDismissLayoutManager.this.computeScrollVectorForPosition(targetPosition);
      }
    };
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // The same scroller instance is given the new target and restarted on every call.
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }
}
