/*
 * Controls an overlay view holding a RecyclerView of a tab's navigation history. showView and
 * hideView switch the root between VISIBLE and GONE. updateItems reads the tab's Chromium
 * NavigationHistory and turns each entry, from the current one back to the first, into a
 * TabHistoryItem carrying only URL and title. It then hands that list to a HistoryAdapter and
 * refreshes it.
 */
package tech.almevio.ui.screen.tabs.browser.historyoverlay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.NavigationEntry;
import org.chromium.content_public.browser.NavigationHistory;

import tech.almevio.R;
import tech.almevio.domain.tabs.TabHistoryItem;
import tech.almevio.ui.screen.tabs.browser.data.TabCompoundData;
import tech.almevio.ui.util.ViewUtil;

public class HistoryOverlay {
    private HistoryAdapter historyAdapter;
    private View rootView;

    public HistoryOverlay(View view) {
        setUpView(view);
    }

    private void setUpView(View view) {
        rootView = view;
        // The root view must contain the history_overlay_recycler view.
        RecyclerView recyclerView = ViewUtil.findViewById(rootView, R.id.history_overlay_recycler);

        historyAdapter = new HistoryAdapter();

        // Vertical and not reversed, so the current page, added first, is on top.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(historyAdapter);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void updateItems(TabCompoundData tabCompoundData) {
        // Requires the tab in tabCompoundData and its web contents to be present.
        NavigationController controller = tabCompoundData.getMarlinTab().getWebContents().getNavigationController();
        List<TabHistoryItem> items = new ArrayList<>();

        NavigationHistory navigationHistory = controller.getNavigationHistory();
        NavigationEntry entry;
        int i = navigationHistory.getCurrentEntryIndex();
        // Stops after index 0, and entries after the current one are never read; e.g. current
        // index 3 lists entries 3, 2, 1, 0. An index below 0 gives an empty list.
        while (i >= 0) {
            entry = navigationHistory.getEntryAtIndex(i);
            items.add(TabHistoryItem.createWebPageHistoryItem(
                    entry.getUrl(), entry.getTitle(), null, null, 0));
            i--;
        }

        historyAdapter.setItems(items);
        // A full refresh, since each call replaces the whole list.
        historyAdapter.notifyDataSetChanged();
    }
}
