/*
 * Links adapter for the archive that groups links by day, placing a date header after the last
 * link of each day.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import java.util.List;

import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.util.DateTimeUtils;

public class ArchiveTabsAdapter extends LinksTimeAdapter {
    public ArchiveTabsAdapter(final SwipeDismissAdapter.ActionListener<LinksAdapterItem> listener,
                              final LinksTimeAdapter.OnItemClickListener itemClickListener) {
        super(listener, itemClickListener);
    }

    @Override
    protected String getTimeDecoration(final LinkItem current, final LinkItem next) {
        // A header follows the current link when it is the last link or the next one falls on
        // another day; two links on the same day give null, so no header goes between them.
        return next == null || DateTimeUtils.isDifferentDays(current.getLastActivityTime(), next.getLastActivityTime())
                ? DateTimeUtils.formatTime("d MMMM", current.getLastActivityTime())
                : null;
    }

    public void setItems(final List<TabItem> items) {
        initLinksElements(items);
    }
}
