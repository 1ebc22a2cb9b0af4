/*
 * RecyclerView whose touch interception can be claimed first by an optional delegate, set through
 * setInterceptTouchDelegate.
 */
package tech.almevio.ui.screen.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchSupportRecyclerView extends RecyclerView {

  private TouchDelegate touchDelegate;

  public TouchSupportRecyclerView(Context context) {
    super(context);
  }

  public TouchSupportRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TouchSupportRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // When the delegate returns true, the default interception is skipped entirely. Without a
    // delegate, the list behaves like a plain RecyclerView.
    return (touchDelegate != null && touchDelegate.shouldInterceptTouch(event)) || super.onInterceptTouchEvent(event);
  }

  public interface TouchDelegate {
    boolean shouldInterceptTouch(MotionEvent event);
  }

  public void setInterceptTouchDelegate(TouchDelegate delegate) {
    this.touchDelegate = delegate;
  }
}
