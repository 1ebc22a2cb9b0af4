/*
 * Called when a row is swiped out, with its view and item.
 */
package tech.almevio.ui.screen.common.recyclerview.swipemenu;

import android.view.View;

public interface OnDismissListener<T> {
    void onItemDismissed(View view, T item);
}
