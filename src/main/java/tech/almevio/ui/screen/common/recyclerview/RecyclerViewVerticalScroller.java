/*
 * Scroll listener that turns each vertical scroll step into an up or down callback for subclasses
 * and ignores small moves.
 */
package tech.almevio.ui.screen.common.recyclerview;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewVerticalScroller extends RecyclerView.OnScrollListener {

  private final int scrollThreshold = 10;

  protected RecyclerViewVerticalScroller() {
  }

  protected void onScrollTop() {
  }

  protected void onScrollBottom() {
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // A step must exceed 10 pixels: a dy of -15 calls onScrollTop, and a dy of 5 calls nothing.
    if (dy < -scrollThreshold) {
      onScrollTop();
    } else if (dy > scrollThreshold){
      onScrollBottom();
    }
  }
}
