/*
 * Item decoration that reserves a fixed number of pixels to the right of and below every item,
 * giving even gaps between the rows and columns.
 */
package tech.almevio.ui.screen.common.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewMarginDecorator extends RecyclerView.ItemDecoration {

  private final int bottomMargin;
  private final int rightMargin;

  public RecyclerViewMarginDecorator(int bottomMargin, int rightMargin) {
    this.bottomMargin = bottomMargin;
    this.rightMargin = rightMargin;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Left and top are not set here, so items get no extra space on those sides.
    outRect.right = rightMargin;
    outRect.bottom = bottomMargin;
  }
}
