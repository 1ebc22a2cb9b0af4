/*
 * Item decoration that paints a background strip and a trash icon into the gap that opens as views
 * shift after a removal, but only while the item animator runs. setIncognito chooses between the
 * normal and the black drawables. setDeletedElementHeight caps how tall the strip is and sets the
 * area the icon is centred in.
 */
package tech.almevio.ui.screen.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import tech.almevio.R;

//TODO move all order to customize theme attrs
//TODO use color list instead\
//TODO problem of showing 2 backgrounds still exists
//TODO add icon horizontal scrolling
//TODO support orientation change
public class SwipeToDeleteAnimationDecoration extends RecyclerView.ItemDecoration {

  private final Drawable menuRightBackground;
  private final Drawable menuRightBlackBackground;
  private final Drawable trashIcon;
  private final Drawable trashIconWhite;
  private final int deleteIconMarginStart;
  private int deletedElementHeight = -1;
  private boolean incognito = false;

  public SwipeToDeleteAnimationDecoration(Context context) {
    menuRightBackground = ContextCompat.getDrawable(context, R.drawable.menu_right_background);
    trashIcon = ContextCompat.getDrawable(context, R.drawable.trash_icon_32);
    menuRightBlackBackground = ContextCompat.getDrawable(context, R.drawable.menu_right_black_background);
    trashIconWhite = ContextCompat.getDrawable(context, R.drawable.trash_icon_white_32);
    deleteIconMarginStart = context.getResources().getDimensionPixelSize(R.dimen.delete_icon_margin_start);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // Nothing is drawn outside animations, so the strip vanishes once the items settle.
    if (parent.getItemAnimator() != null && parent.getItemAnimator().isRunning()) {
      View lastViewComingDown = null;
      //TODO ugly code. use object that stores position instead
      //TODO test this
      int firstViewUnderBound = parent.getLayoutManager().getChildCount() - 1;
      // A child with negative translationY is drawn above its laid-out place and is still moving
      // down to it. Scanning from the last child to the first and overwriting on each match leaves
      // the matching child with the lowest index.
      while(firstViewUnderBound >= 0) {
        View child = parent.getLayoutManager().getChildAt(firstViewUnderBound);
        if (child.getTranslationY() < 0) {
          // view is coming down
          lastViewComingDown = child;
        }
        firstViewUnderBound--;
      }

      if (lastViewComingDown == null) {
        // view is unknown, we can set it to the next item after boundary
        return;
      }

      Drawable background;
      // The exposed gap runs from the view's drawn bottom to its laid-out bottom and is limited to
      // deletedElementHeight: bottom 500, translation -300 and height 120 give a top of 200, which
      // moves down to 380.
      int top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
      int bottom = lastViewComingDown.getBottom();
      if (top < bottom - deletedElementHeight) {
        top = bottom - deletedElementHeight;
      }

      if (incognito) {
        menuRightBlackBackground.setBounds(0, top, parent.getWidth(), bottom);
        background = menuRightBlackBackground;
      } else {
        menuRightBackground.setBounds(0, top, parent.getWidth(), bottom);
        background = menuRightBackground;
      }
      background.draw(c);

      Drawable icon;
      int left = deleteIconMarginStart;
      // Both icon variants are sized by the intrinsic size of trashIcon.
      int right = left + trashIcon.getIntrinsicWidth();
      // The icon is centred in a strip of containerHeight that ends at the view's bottom, using
      // the view's own height when no positive deleted height is set: bottom 500, height 120 and
      // icon 64 give iconTop 408 and iconBottom 472.
      int containerHeight = deletedElementHeight > 0 ? deletedElementHeight : lastViewComingDown.getHeight();
      int iconTop = lastViewComingDown.getBottom() - containerHeight + ((containerHeight - trashIcon.getIntrinsicHeight()) / 2);
      int iconBottom = iconTop + trashIcon.getIntrinsicHeight();

      // Only the top is clamped, which keeps the icon inside the revealed area but squeezes it
      // while the gap is small. Once the gap's top passes the icon's bottom, the icon is not
      // drawn.
      if(iconTop < top) {
        iconTop = top;
      }

      if (right > left && iconBottom > iconTop) {
        if (incognito) {
          trashIconWhite.setBounds(left, iconTop, right, iconBottom);
          icon = trashIconWhite;
        } else {
          trashIcon.setBounds(left, iconTop, right, iconBottom);
          icon = trashIcon;
        }
        icon.draw(c);
      }
      super.onDraw(c, parent, state);
    }
  }

  public void setDeletedElementHeight(int deletedElementHeight) {
    this.deletedElementHeight = deletedElementHeight;
  }

  public void setIncognito(boolean incognito) {
    this.incognito = incognito;
  }
}
