/*
 * Keeps two in-memory lists, history links and closed tabs, which are filled from
 * HistoryRepository streams on load, and shows one of them depending on the showingTabs mode flag.
 * Removing a single item records the item and its index as pending. undoRemoval then writes the
 * item back to the repository and reinserts it at that index, and clearPendingAndRefresh drops the
 * pending state. Bulk removal, opening and undo all branch on showingTabs to decide whether items
 * are TabItem or LinkItem. Repository results reach the view only in success callbacks passed to
 * subscribeRealm, with LogErrorConsumer handling errors.
 */
package tech.almevio.ui.screen.main.tabs.history;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinksAdapterItem;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.util.TextUtils;

class HistoryPresenter extends BasePresenter<HistoryFragment> {

    private final HistoryRepository historyRepository;

    /**
     * Closed tabs shown in tabs mode; the list is replaced as a whole on each closedTabs emission.
     */
    private final List<TabItem> tabItems = new ArrayList<>();
    private final List<LinkItem> linkItems = new ArrayList<>();

    /**
     * Together with pendingItem, -1 and null mean no removal is pending, and undoRemoval checks
     * both.
     */
    private int position = -1;
    private LinkItem pendingItem = null;
    /**
     * Filled while removeItem looks up a tab and read by undoRemoval to save that tab again;
     * clearPending does not reset it.
     */
    private TabData removedTabData = null;

    /**
     * False shows history links (mode 0); true shows closed tabs (mode 1).
     */
    private boolean showingTabs = false;

    @Inject
    HistoryPresenter(HistoryRepository historyRepository,
                     SchedulersProvider schedulersProvider) {
        super(schedulersProvider);
        this.historyRepository = historyRepository;
    }

    @Override
    public void onLoad(boolean createView) {
        super.onLoad(createView);

        loadHistory();
        loadClosedTabs();
    }

    private void loadHistory() {
        // Each HistoryItem becomes a LinkItem that prefers the image path over the favicon when
        // the image path is non-empty; an image path of "" with favicon "f.png" gives "f.png".
        // toList emits one collected list only when the upstream completes.
        subscribeRealm(historyRepository.getAllHistoryItems()
                        .flatMap(io.reactivex.Observable::fromIterable)
                        .map((HistoryItem historyItem) -> {
                            String lastImagePath = !TextUtils.isEmpty(historyItem.getImagePath()) ? historyItem.getImagePath() : historyItem.getFaviconPath();
                            return new LinkItem(
                                    historyItem.getTitle(),
                                    historyItem.getUrl(),
                                    lastImagePath,
                                    historyItem.getTimeInMillis());
                        })
                        .toList()
                        .toObservable(),
                linkItems -> {
                    // The cache is refreshed even in tabs mode, so switching back to mode 0 shows
                    // current history.
                    this.linkItems.clear();
                    this.linkItems.addAll(linkItems);

                    // The tab list stays on screen while tabs mode is shown.
                    if (showingTabs) {
                        return;
                    }
                    if (this.linkItems.isEmpty()) {
                        // The false argument selects the history-mode empty state, matching
                        // showingTabs.
                        getView().showEmptyState(false);
                    } else {
                        getView().showItems(linkItems, false);
                    }
                },
                new LogErrorConsumer());
    }

    private void loadClosedTabs() {
        // Clearing here and again on each emission makes each result replace the list rather than
        // append to it.
        tabItems.clear();
        subscribeRealm(historyRepository.closedTabs(), tabs -> {
            tabItems.clear();
            tabItems.addAll(tabs);
        }, new LogErrorConsumer());
    }

    private void clearPending() {
        pendingItem = null;
        position = -1;
    }

    void undoRemoval() {
        // Nothing to restore: no removal was recorded, or it was already undone or cleared.
        if (pendingItem == null || position < 0) {
            return;
        }

        io.reactivex.Observable<?> singleObservable;
        // The tab path needs both tabs mode and a TabItem; any other item is rebuilt as a history
        // record.
        if (showingTabs && pendingItem instanceof TabItem) {
            if (removedTabData == null) {
                // Without the looked-up tab data the tab cannot be saved again, so the call
                // reports this through Exceptions.throwIfDebug and restores nothing.
                Exceptions.throwIfDebug(new UnsupportedOperationException("Undo deletion of tab when removedTabData is null!"));
                return;
            }
            singleObservable = historyRepository.saveTab(removedTabData);
        } else {
            // A null image path becomes an empty string. The time passed here is the same value
            // removeItem gave to removeElementFromHistory.
            HistoryItem history = new HistoryItem(
                    pendingItem.getUrl(),
                    pendingItem.getTitle(),
                    pendingItem.getImagePath() == null ? "" : pendingItem.getImagePath(),
                    pendingItem.getLastActivityTime());
            singleObservable = historyRepository.restoreElementToHistory(history);
        }

        subscribeRealm(singleObservable, aVoid -> {
            // The item goes back to the saved index in its own list, so position must still lie in
            // 0..size or add throws IndexOutOfBoundsException.
            if (pendingItem instanceof TabItem) {
                tabItems.add(position, (TabItem) pendingItem);
            } else {
                linkItems.add(position, pendingItem);
            }

            getView().onElementRestored(position);
            // Clearing afterwards makes a second undo return early.
            clearPending();
        }, new LogErrorConsumer());
    }

    void switchMode(int mode) {
        // Only 0 and 1 are handled, and asking for the mode already shown does nothing. For
        // example, switchMode(1) twice redraws once.
        if (mode == 0 && showingTabs) {
            showingTabs = false;

            if (linkItems.isEmpty()) {
                getView().showEmptyState(false);
            } else {
                getView().showItems(linkItems, false);
            }

        } else if (mode == 1 && !showingTabs) {
            showingTabs = true;

            if (tabItems.isEmpty()) {
                getView().showEmptyState(true);
            } else {
                getView().showItems(tabItems, true);
            }
        }
    }

    /**
     * Local lists shrink at once, before the repository call finishes, and nothing is shown on
     * success. Each item is cast by the current mode, so every selection must match it or a
     * ClassCastException follows. Pending undo state is untouched.
     */
    void removeItems(List<LinksAdapterItem> selectedItems) {
        io.reactivex.Observable<?> removeRx;
        if (showingTabs) {
            List<Long> tabIds = new ArrayList<>();
            for (LinksAdapterItem selectedItem : selectedItems) {
                TabItem tabItem = (TabItem) selectedItem;
                tabIds.add(tabItem.getTabId());
                tabItems.remove(tabItem);
            }
            removeRx = historyRepository.removeTabs(tabIds);
        } else {
            List<Long> ids = new ArrayList<>();
            for (LinksAdapterItem selectedItem : selectedItems) {
                LinkItem linkItem = (LinkItem) selectedItem;
                // History records are removed by their last activity time, the same value used as
                // their id elsewhere in this class.
                ids.add(linkItem.getLastActivityTime());
                linkItems.remove(linkItem);
            }
            removeRx = historyRepository.removeElementsFromHistory(ids);
        }

        subscribeRealm(removeRx, new StubConsumer<>(), new LogErrorConsumer());
    }

    void openItem(LinkItem item) {
        if (showingTabs) {
            TabItem tabItem = (TabItem) item;
            // The tab is marked with status true before the view opens it by id with its incognito
            // flag.
            subscribeRealm(historyRepository.changeTabStatus(tabItem.getTabId(), true), aVoid -> {
                getView().openTabById(tabItem.getTabId(), tabItem.isIncognito());
            }, new LogErrorConsumer());
        } else {
            // The same timeInMillis is stored in the new TabData and passed to openTabWithUrl, so
            // the saved tab and the opened tab share that value.
            final long timeInMillis = System.currentTimeMillis();
            String url = item.getUrl();
            TabData tabData = new TabData(timeInMillis, false, url);

            subscribeRealm(historyRepository.updateLastOpenedTimeAndSaveTab(tabData), aVoid -> {
                getView().openTabWithUrl(timeInMillis, url);
            }, new LogErrorConsumer());
        }

    }

    /**
     * The item and index are recorded first so undoRemoval can restore them. Tabs are removed from
     * the list by object. History links are removed by index, so position must be a valid index
     * into linkItems. The snackbar appears only after the repository removal succeeds.
     */
    void removeItem(LinkItem item, int position) {
        this.position = position;
        this.pendingItem = item;

        io.reactivex.Observable<?> removeRx;
        if (showingTabs && item instanceof TabItem) {
            tabItems.remove(item);
            // The tab's stored data is looked up by id and kept in removedTabData before removeTab
            // runs, giving undo something to save back.
            removeRx = historyRepository.findTabById(((TabItem) pendingItem).getTabId()).flatMap(tabData -> {
                removedTabData = tabData;
                return historyRepository.removeTab(tabData);
            });
        } else {
            linkItems.remove(position);
            removeRx = historyRepository.removeElementFromHistory(pendingItem.getLastActivityTime());
        }

        subscribeRealm(removeRx, aVoid -> {
            getView().showDeletedSnackBar();
        }, new LogErrorConsumer());
    }

    void clearPendingAndRefresh() {
        clearPending();
        updateEmptyState();
    }

    void updateEmptyState() {
        // Because && binds tighter than ||, this reads as tabs mode with no tabs, or history mode
        // with no links. A non-empty list leaves the view unchanged.
        if (showingTabs && tabItems.isEmpty() || !showingTabs && linkItems.isEmpty()) {
            getView().showEmptyState(showingTabs);
        }
    }
}
