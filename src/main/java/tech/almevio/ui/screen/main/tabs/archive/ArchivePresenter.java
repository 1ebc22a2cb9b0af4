/*
 * Drives the archived-tabs list. onLoad subscribes to the archived tabs stream and shows either
 * the items or an empty view, while deleteTabs, reopenTab and restoreTabAt write changes through
 * HistoryRepository. The keep-history setting picks the branch each write takes: with it on, tabs
 * change status or close; with it off, tabs are removed or saved outright. restoreTabAt and
 * restorePendingTab share the pending fields and must run in that order. cancelPending discards
 * that state when the undo is not taken.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.adapter.LinksAdapterItem;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;

class ArchivePresenter extends BasePresenter<ArchiveFragment> {

    private final HistoryRepository historyRepository;
    private final SettingsRepository settingsRepository;

    /**
     * Set by restoreTabAt, read by restorePendingTab to undo the change, and reset by
     * clearPendingTab.
     */
    private TabItem pendingTab;
    private TabData pendingTabData;
    // -1 while no tab is waiting to be restored
    private int pendingPosition = -1;

    @Inject
    ArchivePresenter(SchedulersProvider schedulersProvider,
                     HistoryRepository historyRepository,
                     SettingsRepository settingsRepository) {
        super(schedulersProvider);
        this.historyRepository = historyRepository;
        this.settingsRepository = settingsRepository;
    }

    private void clearPendingTab() {
        pendingTab = null;
        pendingTabData = null;
        pendingPosition = -1;
    }

    /**
     * Undoes the last restoreTabAt by writing the stored TabData back, then tells the view which
     * position to reinsert.
     */
    void restorePendingTab() {
        if (pendingTab == null || pendingPosition < 0) {
            return;
        }
        // pendingTabData is assigned only once the lookup in restoreTabAt emits, so an undo issued
        // before that does nothing.
        if (pendingTabData == null) {
            return;
        }
        // The branch mirrors restoreTabAt: a status set to false is set back to true, or the
        // removed tab is saved again from its stored copy.
        subscribeRealm(settingsRepository.isKeepHistoryEnabled()
                        ? historyRepository.changeTabStatus(pendingTabData.getTabId(), true)
                        : historyRepository.saveTab(pendingTabData),
                tabData -> {
                    // Reads pendingPosition before clearPendingTab resets it to -1, so the order
                    // of these two calls matters.
                    getView().onItemRestored(pendingPosition);
                    clearPendingTab();
                }, new LogErrorConsumer());
    }

    /**
     * Each item must be a TabItem; any other LinksAdapterItem throws ClassCastException. An empty
     * list still sends an empty id list to the repository.
     */
    void deleteTabs(List<LinksAdapterItem> items) {
        List<Long> tabIds = new ArrayList<>();
        for (LinksAdapterItem item : items) {
            TabItem tabItem = (TabItem) item;
            tabIds.add(tabItem.getTabId());
        }
        subscribeRealm(
                settingsRepository.isKeepHistoryEnabled()
                        ? historyRepository.closeTabs(tabIds)
                        : historyRepository.removeTabs(tabIds),
                new StubConsumer<>(),
                new LogErrorConsumer()
        );
    }

    void reopenTab(TabItem historyItem) {
        Observable<TabData> observable = historyRepository.findTabById(historyItem.getTabId());
        // Looks the tab up by id, then LastOpenedTimeUpdater updates its last-opened time and
        // saves it.
        subscribeRealm(observable.flatMap(LastOpenedTimeUpdater.create(historyRepository)),
                new StubConsumer<>(),
                new LogErrorConsumer());
    }

    /**
     * Records the position and item first so restorePendingTab can undo. The view is asked for an
     * undo snack bar only after the status change or removal succeeds.
     */
    void restoreTabAt(TabItem item, int position) {
        pendingPosition = position;
        pendingTab = item;
        subscribeRealm(historyRepository.findTabById(item.getTabId()).flatMap(tabData -> {
                    pendingTabData = tabData;
                    if (settingsRepository.isKeepHistoryEnabled()) {
                        return historyRepository.changeTabStatus(item.getTabId(), false);
                    } else {
                        return historyRepository.removeTab(tabData);
                    }
                }),
                tabData -> {
                    getView().showUndoSnackBar();
                },
                new LogErrorConsumer());
    }

    void cancelPending() {
        clearPendingTab();
    }

    @Override
    public void onLoad(boolean firstTimeLoad) {
        super.onLoad(firstTimeLoad);
        subscribeRealm(historyRepository.archivedTabs(),
                tabs -> {
                    if (tabs.isEmpty()) {
                        getView().showEmptyView();
                    } else {
                        getView().showItems(tabs);
                    }
                },
                new LogErrorConsumer());
    }

}
