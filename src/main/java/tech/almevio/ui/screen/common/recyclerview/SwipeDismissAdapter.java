/*
 * Search adapter that removes swiped items and can put back the most recent removal. A dismissal
 * is only reported to the ActionListener with the item's index in the inherited sourceItems. The
 * caller then decides whether to call removeItem, which deletes the item from both sourceItems and
 * currentItems and may keep it, with both indexes, for undo. restorePendingRemoveElement puts that
 * kept item back. Each removeItem call first drops any earlier kept item, so only one removal can
 * be undone.
 */
package tech.almevio.ui.screen.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import tech.almevio.app.log.Trace;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.screen.main.search.SearchAdapter;

public abstract class SwipeDismissAdapter<T, Holder extends RecyclerView.ViewHolder>
    extends SearchAdapter<T, Holder> implements OnDismissListener<T> {

  protected T pendingRemoveItem;
  protected int pendingRemoveSourcePosition = -1;
  protected int pendingRemoveCurrentPosition = -1;
  protected final ActionListener<T> listener;

  public SwipeDismissAdapter(ActionListener<T> listener) {
    this.listener = listener;
  }

  public void clearPendingRemoveItem() {
    pendingRemoveItem = null;
    pendingRemoveSourcePosition = -1;
    pendingRemoveCurrentPosition = -1;
  }

  protected int getStartElementsCount() {
    return 0;
  }

  @Override
  public void onItemDismissed(View view, T item) {
    Trace.logEvent("SwipeDismissAdapter#onItemDismissed: item=" + item.toString());
    // Nothing is removed here; the reported position is -1 when the item is not in sourceItems.
    int sourcePosition = sourceItems.indexOf(item);
    Trace.logEvent("SwipeDismissAdapter#onItemDismissed: sourcePosition=" + sourcePosition);
    listener.onItemRemoved(item, sourcePosition, view);
  }

  public void removeItem(T obj, boolean keepForUndo) {
    Trace.logEvent("SwipeDismissAdapter#removeItem: start. element=" + obj + ", saveForUndo=" + keepForUndo);
    // A previous undo candidate is lost as soon as another item is removed.
    clearPendingRemoveItem();
    final int sourcePosition = sourceItems.indexOf(obj);
    final int currentPosition = currentItems.indexOf(obj);
    Trace.logEvent("SwipeDismissAdapter#removeItem: sourcePosition=" + sourcePosition + ", currentPosition=" + currentPosition);
    Trace.logEvent("SwipeDismissAdapter#removeItem: sourceCount=" + sourceItems.size() + ", currentCount;=" + currentItems.size());
    // The item is kept for undo only when it is found in both lists, because restoring needs a
    // saved index in each.
    if (keepForUndo && currentPosition >= 0 && sourcePosition >= 0) {
      pendingRemoveItem = currentItems.remove(currentPosition);
      //should not fail for sourceItems
      sourceItems.remove(sourcePosition);
      pendingRemoveSourcePosition = sourcePosition;
      pendingRemoveCurrentPosition = currentPosition;
    } else {
      Trace.logEvent("SwipeDismissAdapter#removeItem: just remove items (this probably leads to crash)");
      //just remove items (this can cause crash)
      if(currentPosition != -1) {
        currentItems.remove(currentPosition);
      }
      if(sourcePosition != -1) {
        sourceItems.remove(sourcePosition);
      }
    }
    Trace.logEvent("SwipeDismissAdapter#removeItem: notifyItemRemoved");
    if (currentPosition != -1) {
      // Adapter positions are shifted by the leading rows: with one start element, current index 3
      // is announced as position 4. Nothing is announced when the item was not displayed.
      notifyItemRemoved(currentPosition + getStartElementsCount());
    }
  }

  public void restorePendingRemoveElement() {
    // The saved indexes are used as they stand, so they refer to the lists as they were right
    // after the removal; sourceItems is refilled before currentItems.
    if (pendingRemoveItem != null && pendingRemoveSourcePosition >= 0 && pendingRemoveCurrentPosition >= 0) {
      sourceItems.add(pendingRemoveSourcePosition, pendingRemoveItem);
      currentItems.add(pendingRemoveCurrentPosition, pendingRemoveItem);
      notifyItemInserted(pendingRemoveCurrentPosition + getStartElementsCount());
    }
    clearPendingRemoveItem();
  }

  public interface ActionListener<T> {
    void onItemRemoved(T removedItem, int position, View view);
    void onHoldersSelected();
    void onHolderUnselected();
  }
}
