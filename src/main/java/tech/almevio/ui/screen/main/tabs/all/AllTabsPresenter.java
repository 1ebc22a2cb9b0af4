/*
 * Keeps the tab screen's regular and incognito tab lists in step with HistoryRepository and the
 * attached view. onLoad calls loadTabs, which splits active tabs by incognito flag and, once the
 * archived count has also arrived, calls showTabs. showTabs then subscribes to tab changes, which
 * flow back through onTabChanged. User actions edit the in-memory lists by position and persist
 * through the repository, closing or deleting tabs according to the keep-history setting. Removal
 * state lives in three fields until an undo, a snackbar dismissal or a finished restore clears it.
 */
package tech.almevio.ui.screen.main.tabs.all;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.app.log.Trace;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;

class AllTabsPresenter extends BasePresenter<AllTabsFragment> {

  private final HistoryRepository historyRepository;
  private final SettingsRepository settingsRepository;
  private final TabsAnalytics tabsAnalytics;

  /**
   * Regular tabs in the order the view shows them, so an index here equals a view position;
   * onTabChanged works only on this list.
   */
  private final List<TabItem> tabs = new ArrayList<>();
  /**
   * Incognito tabs, filled by loadTabs and edited by removal, bulk delete and undo, but never by
   * tab-change events.
   */
  private final List<TabItem> incognitoTabs = new ArrayList<>();

  // Last removed tab, kept until the undo snackbar is gone.
  private TabData removedTabData;
  private TabItem removedItem;
  /**
   * -1 means no removal is pending; onUndoActionClick does nothing while this is negative.
   */
  private int removedPosition = -1;
  /**
   * Live subscription to tab changes; it is disposed before every resubscribe and on detach, so
   * only one subscription feeds onTabChanged.
   */
  private Disposable tabChangesSubscription;

  /**
   * Set inside the zip in loadTabs and passed to every showTabs call on the view.
   */
  private int archivedTabsCount = 0;

  @Inject
  AllTabsPresenter(SchedulersProvider schedulersProvider, HistoryRepository historyRepository,
      SettingsRepository settingsRepository, TabsAnalytics tabsAnalytics) {
    super(schedulersProvider);
    this.historyRepository = historyRepository;
    this.settingsRepository = settingsRepository;
    this.tabsAnalytics = tabsAnalytics;
  }

  /**
   * Applies one change event: an active tab is inserted at the top when unknown or replaced in
   * place when known, and a tab that is no longer active is dropped if present.
   */
  private void onTabChanged(TabItem changedItem) {
    // The tab awaiting undo has already left the list, so changes for it are ignored to keep it
    // from reappearing.
    if (removedItem != null && removedItem.getTabId() == changedItem.getTabId()) {
      return;
    }

    List<TabItem> itemList = this.tabs;
    // A negative result means no regular tab has that id, which picks the insert branch or the
    // do-nothing case below.
    int foundItemPos = Collections.findPosition(itemList,
        item -> item.getTabId() == changedItem.getTabId());

    if (changedItem.isItemFromActiveTab()) {
      if (foundItemPos < 0) {
        getView().addNewTab(changedItem);
        // Inserting at 0 matches the view adding the tab at the top, so list indexes stay equal to
        // view positions.
        itemList.add(0, changedItem);
      } else {
        getView().updateTabAt(changedItem, foundItemPos);
        itemList.set(foundItemPos, changedItem);
      }
    } else if (foundItemPos >= 0) {
      getView().removeItem(foundItemPos);
      itemList.remove(foundItemPos);
    }
  }

  /**
   * Rebuilds both lists from scratch; clearing first means a reload never duplicates entries.
   */
  private void loadTabs() {
    tabs.clear();
    incognitoTabs.clear();

    Observable tabListLoad =
        historyRepository.activeTabs()
            .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<Iterable, Observable>) Observable::fromIterable)
            .doOnNext((io.reactivex.functions.Consumer<TabItem>) tabItem -> {
              (tabItem.isIncognito() ? incognitoTabs : tabs).add(tabItem);
            })
            .toList()
            .toObservable();

    Observable<Integer> archivedTabsCountLoad = historyRepository.archivedTabsCount();

    // zip waits for both the tab list and the archived count, so showTabs runs only after
    // archivedTabsCount holds the new value.
    subscribeRealm(Observable.zip(tabListLoad, archivedTabsCountLoad, (items, integer) -> {
          archivedTabsCount = integer;
          return items;
        }),
        tabList -> showTabs(),
        new LogErrorConsumer());
  }

  private void clearRemovedTab() {
    removedTabData = null;
    removedItem = null;
    removedPosition = -1;
  }

  /**
   * Shows the regular tabs, then replaces any earlier change subscription with a new one.
   */
  private void showTabs() {
    getView().showTabs(this.tabs, false, this.archivedTabsCount, false,
        settingsRepository.shouldShowFakeTab());

    // Disposing first keeps two subscriptions from both applying each change, which would insert a
    // new tab twice.
    com.app.core.rx.DisposableUtils.dispose(tabChangesSubscription);

    Observable tabChanges = historyRepository.observeTabChanges();

    tabChangesSubscription = subscribeIO(tabChanges
            .flatMap(TabItemLookup.create(historyRepository)),
        this::onTabChanged,
        new LogErrorConsumer());
  }

  void onNewTabClick() {
    tabsAnalytics.startNewTab();
    getView().openHomeScreen();
  }

  /**
   * Page 0 shows the regular list; every other page shows the incognito list.
   */
  void onTabPageSelected(int position) {
    List<TabItem> tabItems;
    if (position == 0) {
      tabItems = this.tabs;
      getView().showTabs(tabItems, false, archivedTabsCount, true,
          settingsRepository.shouldShowFakeTab());
    } else {
      tabItems = this.incognitoTabs;
      getView().showTabs(tabItems, false, archivedTabsCount, true,
          settingsRepository.shouldShowFakeTab());
    }
  }

  /**
   * Removes each item from its own list by equality, then closes or deletes all ids in one
   * repository call. An empty input still makes the call and logs a count of 0.
   */
  void onDeleteTabs(List<TabItem> items) {
    List<Long> tabIds = new ArrayList<>();
    for (TabItem tabItem : items) {
      tabIds.add(tabItem.getTabId());
      (tabItem.isIncognito() ? incognitoTabs : tabs).remove(tabItem);
    }
    subscribeRealm(
        settingsRepository.isKeepHistoryEnabled() ? historyRepository.closeTabs(tabIds)
            : historyRepository.removeTabs(tabIds), new StubConsumer<>(), new LogErrorConsumer());
    tabsAnalytics.deleteMultipleTabs(tabIds.size());
  }

  void onTabClick(TabItem tabItem) {
    getView().openTabFromFragment(tabItem.getTabId(), null);
    getView().moveTabToStartAnimated(tabItem);

    List<TabItem> itemList = this.tabs;
    // Gives -1 for a tab that is not in the regular list, such as an incognito tab. The bounds
    // check then leaves the list unchanged, while analytics still receives -1.
    int tabIndex = itemList.indexOf(tabItem);
    tabsAnalytics.openTab(tabIndex);
    if (tabIndex >= 0 && tabIndex < itemList.size()) {
      // Moving the tab to index 0 mirrors moveTabToStartAnimated; for example, a tab at 3 becomes
      // first and the tabs at 0 to 2 shift down by one.
      itemList.remove(tabIndex);
      itemList.add(0, tabItem);
    }
  }

  /**
   * position must be a valid index into the list matching the tab's incognito flag, or
   * remove(int) throws IndexOutOfBoundsException.
   * removedTabData is set only once the tab is found, so an undo before then returns early.
   */
  void onRemoveItem(TabItem tabItem, int position) {
    Trace.logEvent("AllTabsPresenter#onRemoveItem: start. position=" + position + ", tabItem=" + tabItem);
    // The position is stored before the list removal, so undo can reinsert the tab at the same
    // index.
    removedPosition = position;
    tabsAnalytics.deleteTab(removedPosition);
    Trace.logEvent("AllTabsPresenter#onRemoveItem: remove from tabs");
    (tabItem.isIncognito() ? incognitoTabs : tabs).remove(removedPosition);
    removedItem = tabItem;

    subscribeRealm(
        historyRepository.findTabById(tabItem.getTabId())
            .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<TabData, io.reactivex.ObservableSource>) tabData -> {
              Trace.logEvent("AllTabsPresenter#onRemoveItem#findTabById#flatMap: tabFound");
              removedTabData = tabData;
              // With history kept, the tab is only marked inactive and undo flips the status back;
              // otherwise the row is deleted and undo must save removedTabData again.
              return settingsRepository.isKeepHistoryEnabled() ? historyRepository.changeTabStatus(
                  tabItem.getTabId(), false) : historyRepository.removeTab(tabData);
            })),
        result -> getView().showTabClosedSnackBar(), new LogErrorConsumer());
  }

  void onUndoActionClick() {
    Trace.logEvent("AllTabsPresenter#onUndoActionClick: start");
    // All three pieces are needed to restore; after a dismissal or a finished undo they have been
    // cleared, so this returns.
    if (removedTabData == null || removedItem == null || removedPosition < 0) {
      return;
    }
    Trace.logEvent("AllTabsPresenter#onUndoActionClick: do undo action");
    getView().notifyTabRestored(removedTabData.getTabId());

    Observable undoAction = settingsRepository.isKeepHistoryEnabled() ? historyRepository.changeTabStatus(
        removedTabData.getTabId(), true) : historyRepository.saveTab(removedTabData);

    // The list is restored only after the repository succeeds; for example, a tab removed at
    // position 2 is inserted back at 2, and the view is told to restore that slot.
    subscribeRealm(undoAction, result -> {
      List<TabItem> itemList = removedItem.isIncognito() ? incognitoTabs : tabs;
      itemList.add(removedPosition, removedItem);

      getView().restoreRemovedTab(removedPosition);
      // Clearing afterwards makes a second undo tap do nothing.
      clearRemovedTab();
    }, new LogErrorConsumer());
  }

  /**
   * Ends the undo window: the view learns of the timeout only if the tab data was found, and the
   * pending removal is always forgotten.
   */
  void onSnackbarDismissed() {
    if (removedTabData != null) {
      getView().notifyTabDeleteUndoTimeout(removedTabData.getTabId());
    }
    clearRemovedTab();
  }

  void onFakeTabDismissed() {
    settingsRepository.saveShowFakeTabState(false);
  }

  @Override
  public void onLoad(boolean fresh) {
    super.onLoad(fresh);
    // Drops the change subscription before the lists are cleared and reloaded, so no earlier event
    // edits them during the load.
    com.app.core.rx.DisposableUtils.dispose(tabChangesSubscription);
    loadTabs();
  }

  @Override
  protected void onViewDetached() {
    // Disposed before the base detach, so change events stop reaching the view once it detaches.
    com.app.core.rx.DisposableUtils.dispose(tabChangesSubscription);
    super.onViewDetached();
  }
}
