/*
 * Adapter for history rows that shows either a flat list or a list grouped under time headers. The
 * header labels come from a RelativeDateFormatter.
 */
package tech.almevio.ui.screen.main.tabs.history;

import java.util.List;

import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinksAdapterItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinksTimeAdapter;

class HistoryAdapter extends LinksTimeAdapter {
  private final RelativeDateFormatter timeDecorator;
  /**
   * Set by setItems; when true it turns off time headers and their labels.
   */
  private boolean flatMode = false;

  HistoryAdapter(SwipeDismissAdapter.ActionListener<LinksAdapterItem> onItemRemovedListener,
      OnItemClickListener onItemClickListener, RelativeDateFormatter timeDecorator) {
    super(onItemRemovedListener, onItemClickListener);
    this.timeDecorator = timeDecorator;
  }

  void setItems(List<? extends LinkItem> items, boolean linksMode) {
    flatMode = linksMode;
    // The old row count is read before clearing, so the removal notification covers every row that
    // was shown.
    int itemsCount = currentItems.size();
    currentItems.clear();
    notifyItemRangeRemoved(0, itemsCount);

    sourceItems.clear();
    currentItems.clear();
    // In links mode the items are copied straight into sourceItems and an insertion is notified.
    // Otherwise initLinksElements builds the time-grouped list.
    if (linksMode) {
      sourceItems.addAll(items);
      updateCurrentItems();
      notifyItemRangeInserted(0, currentItems.size());
    } else {
      initLinksElements(items);
    }
  }

  @Override protected String getTimeDecoration(LinkItem item, LinkItem previousItem) {
    if (flatMode) return null;
    // Both branches format against the current time. The first item is compared with time 0, and
    // each later item with the previous item's last activity time.
    return previousItem == null ? timeDecorator.formatRelativeDate(System.currentTimeMillis(),
        item.getLastActivityTime(), 0L)
        : timeDecorator.formatRelativeDate(System.currentTimeMillis(), item.getLastActivityTime(),
            previousItem.getLastActivityTime());
  }

  @Override protected boolean isTimeItemsEnabled() {
    return !flatMode;
  }
}
