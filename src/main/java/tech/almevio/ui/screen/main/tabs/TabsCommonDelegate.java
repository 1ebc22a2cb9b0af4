/*
 * Reports whether any row visible on screen holds a multi-select holder in the selected state, by
 * scanning the visible layout positions one by one.
 */
package tech.almevio.ui.screen.main.tabs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import tech.almevio.ui.screen.common.recyclerview.holder.MultiSelectHolder;

public class TabsCommonDelegate {
    public boolean willSelectedRemovedItemsBeAnimated(final RecyclerView recyclerView) {
        // The list must use a LinearLayoutManager for this cast. A position with no holder gives
        // null, which fails the instanceof test.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastPosition = layoutManager.findLastVisibleItemPosition();
        boolean selectedVisible = false;
        for (int i = firstPosition; i <= lastPosition; i++) {
            final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof MultiSelectHolder && ((MultiSelectHolder) holder).isSelected()) {
                selectedVisible = true;
            }
        }
        return selectedVisible;
    }
}
