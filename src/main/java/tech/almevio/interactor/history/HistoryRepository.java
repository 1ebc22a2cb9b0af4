package tech.almevio.interactor.history;

import io.b.i.b_2;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.history.PopularItem;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.domain.tabs.TabHistoryItem;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.storage.RealmProvider;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;

/**
 * Realm-backed storage for history items, popular hosts and tabs. Each call runs its work when the
 * returned Observable is subscribed.
 */
public class HistoryRepository {

  private final SchedulersProvider schedulers;
  /**
   * Receives the tab id after saveTab, removeTabs, removeTab and a successful changeTabStatus.
   * observeTabChanges exposes it.
   */
  private final b_2<Long> tabChangesSubject = b_2.g();

  public HistoryRepository(SchedulersProvider schedulers) {
    this.schedulers = schedulers;
  }

  public Observable<List<HistoryItem>> getAllHistoryItems() {
    return Observable.a((Callable<List<HistoryItem>>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      return realm.a((Iterable<HistoryItem>) realm.a(HistoryItem.class)
        .a("timeInMillis", Sort.DESCENDING));
    });
  }

  /**
   * The popular host is updated in the same write block as the history item.
   */
  public Observable<Boolean> saveItem(final HistoryItem item) {
    return Observable.a((Callable<Boolean>) () -> {
      RealmProvider.getRealmInstance(true).a(realm -> {
        updatePopularItem(realm, item);

        // The new count is 1 plus the counts of all stored items with this url. For example,
        // stored counts 2 and 3 give 6.
        RealmResults<HistoryItem> historyItems = realm.a(HistoryItem.class)
          .a("url", item.getUrl()).c();
        if (historyItems.isEmpty()) {
          item.setCount(1);
        } else {
          int counter = 1;
          for (HistoryItem historyItem : historyItems) {
            counter += historyItem.getCount();
          }
          item.setCount(counter);

          historyItems.a();
        }

        realm.c(item);
      });

      return true;
    });
  }

  /**
   * Each save adds one visit to the host and overwrites its favicon with the latest one.
   */
  private void updatePopularItem(Realm realm, HistoryItem item) {
    String host = UrlUtils.hostFromUrl(item.getUrl());
    PopularItem popularItem = realm.a(PopularItem.class)
      .a("host", host).d();
    if (popularItem == null) {
      popularItem = new PopularItem();
      popularItem.setHost(host);
      popularItem.setFaviconPath(item.getFaviconPath());
      popularItem.setTitleFromHost(host);
      popularItem.setVisitsCount(1L);
    } else {
      popularItem.setFaviconPath(item.getFaviconPath());
      popularItem.incrementVisitsCount();
    }

    realm.c(popularItem);
  }

  public Observable<List<HistoryItem>> getItemsByQuery(String query) {
    return Observable.a((Callable<List<HistoryItem>>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      // query must not be null, since toLowerCase is called on it. It is wrapped in * for both url
      // and lowercased title. Results sort by count, then time, both descending.
      return realm.a((Iterable<HistoryItem>) realm
        .a(HistoryItem.class)
        .b("url", "*" + query + "*").a()
        .b("titleLowerCase", "*" + query.toLowerCase() + "*", Case.INSENSITIVE)
        .a(new String[]{"count", "timeInMillis"},
          new Sort[]{Sort.DESCENDING, Sort.DESCENDING}));
    })
      .b(schedulers.getRealmThreadScheduler())
      .c(historyItems -> {
        // The result is capped at MAX_RESULTS (3). subList returns a view of the list.
        if (historyItems.size() > MAX_RESULTS) {
          return historyItems.subList(0, MAX_RESULTS);
        }

        return historyItems;
      });
  }

  public Observable<List<tech.almevio.ui.screen.tabs.home.adapter.LinkInfo>> popularLinks() {
    // Returns the 20 most visited hosts without a filter.
    return popularItemsByQuery(null, 20);
  }

  public Observable<List<tech.almevio.ui.screen.tabs.home.adapter.LinkInfo>> popularItemsByQuery(String query, int maxResults) {
    return Observable.a((Callable<RealmResults<PopularItem>>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      RealmQuery<PopularItem> queryBuilder = realm
        .a(PopularItem.class);
      // A null or empty query skips filtering and lists every host.
      if (!TextUtils.isEmpty(query)) {
        queryBuilder
          .b("host", "*" + query + "*").a()
          .b("titleLowerCase", "*" + query.toLowerCase() + "*", Case.INSENSITIVE)
          .a("visitsCount", 5);
      }

      return queryBuilder.a(new String[]{"visitsCount"},
        new Sort[]{Sort.DESCENDING});
    })
      .b(schedulers.getRealmThreadScheduler())
      .c(popularItems -> {
        List<tech.almevio.ui.screen.tabs.home.adapter.LinkInfo> linkInfos = new ArrayList<>();
        // Stops at maxResults. Null entries are skipped, so fewer links may come back.
        for (int i = 0; i < popularItems.size() && i < maxResults; i++) {
          PopularItem item = popularItems.get(i);
          if (item != null) {
            linkInfos.add(new tech.almevio.ui.screen.tabs.home.adapter.LinkInfo(
              item.getFaviconPath(), item.getHost(), item.getTitle()));
          }
        }

        return linkInfos;
      });
  }

  public Observable<Boolean> clearHistory() {
    return Observable.a((Callable<Boolean>) () -> {
      final boolean[] result = {false};

      // History, popular hosts and closed tabs are all handled in one write block. The returned
      // value reflects only the closed-tab step.
      RealmProvider.getRealmInstance(true).a(realm -> {
        /* Remove history items */
        realm.b(HistoryItem.class);

        /* Remove popular items */
        realm.b(PopularItem.class);

        /* Remove closed tabs */
        result[0] = realm.a(TabData.class)
          .a("tabStatus", "TAB_STATUS_CLOSED")
          .c().a();
      });

      return result[0];
    });
  }

  public Observable<TabData> findTabById(long tabId) {
    return OptionalObservable.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final TabData managedTab = realm.a(TabData.class)
        .a("tabId", Long.valueOf(tabId))
        .d();

      // Yields null when no tab has this id.
      if (managedTab != null) {
        return realm.d(managedTab);
      }

      return null;
    });
  }

  public Observable<Boolean> saveTab(TabData originalTab) {
    // Returns true without writing, so callers see a skipped tab as saved.
    if (originalTab.getCurrentPageInfo() == null) {
      // do not save the tab without page info
      return Observable.just(true);
    }

    return Observable.a((Callable<Boolean>) () -> {
      // Sets the last activity time on the caller's own object before writing.
      TabData tab = originalTab;
      tab.setLastActivityTime(System.currentTimeMillis());

      final TabData tabWithHistory = tab;
      RealmProvider.getRealmInstance(true).a(realm -> {
        // The deep copy is written. The id is emitted only after the write block returns.
        realm.c(tabWithHistory.deepCopy());
      });

      tabChangesSubject.onNext(tabWithHistory.getTabId());

      return true;
    });
  }

  public Observable<Long> observeTabChanges() {
    return tabChangesSubject;
  }

  public Observable<Boolean> closeTabs(final List<Long> tabIds) {
    return Observable.a((Callable<Boolean>) () -> {
      // An empty list returns true without touching Realm.
      if (tabIds.isEmpty()) {
        return true;
      }

      Long[] ids = tabIds.toArray(new Long[tabIds.size()]);
      // Only tabs that are TAB_STATUS_ACTIVE among the ids are picked up. The query runs before
      // the write block.
      final List<TabData> tabsToClose = RealmProvider.getRealmInstance(true).a(TabData.class)
        .a("tabId", ids)
        .a("tabStatus", "TAB_STATUS_ACTIVE")
        .c();

      RealmProvider.getRealmInstance(true).a(realm -> {
        for (TabData tabToClose : tabsToClose) {
          tabToClose.setTabClosed();
        }

        realm.a(tabsToClose);
      });

      return true;
    });
  }

  public Observable<Boolean> removeTabs(final List<Long> tabIds) {
    return Observable.a((Callable<Boolean>) () -> {
      if (tabIds.isEmpty()) {
        return true;
      }

      Long[] ids = tabIds.toArray(new Long[tabIds.size()]);

      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).a(realm -> {
        result[0] = realm.a(TabData.class)
          .a("tabId", ids)
          .c().a();
      });

      // Emits every requested id, including ids that matched nothing.
      for (Long tabId : tabIds) {
        tabChangesSubject.onNext(tabId);
      }

      return result[0];
    });
  }

  public Observable<Boolean> removeTab(TabData tab) {
    return Observable.a((Callable<Boolean>) () -> {
      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).a(realm -> {
        result[0] = realm.a(TabData.class)
          .a("tabId", Long.valueOf(tab.getTabId()))
          .c().a();
      });

      // Emits even when nothing was removed.
      tabChangesSubject.onNext(tab.getTabId());

      return result[0];
    });
  }

  public Observable<List<TabItem>> activeTabs() {
    return Observable.a((Callable<RealmResults<TabData>>) () -> {
      // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week. This fits in int, so the multiply does
      // not overflow before widening.
      final long dayInMillis = 7 * 24 * 60 * 60 * 1000;
      final long now = Calendar.getInstance().getTimeInMillis();
      final Realm realm = RealmProvider.getRealmInstance(true);

      return realm.a(TabData.class)
        .a("tabStatus", "TAB_STATUS_ACTIVE")
        .a("lastOpenedTime", now - dayInMillis)
        .a("lastOpenedTime", Sort.DESCENDING);
    })
      .a((Function) (Function<Iterable, Observable>) Observable::a)
      .compose(tabToItemMapper())
      .f()
      .f_();
  }

  public Observable<List<tech.almevio.ui.screen.main.tabs.adapter.TabItem>> archivedTabs() {
    return OptionalObservable.fromCallable(() -> {
      // Uses the same week cutoff as activeTabs, but with b instead of a, and leaves out incognito
      // tabs.
      final long dayInMillis = 7 * 24 * 60 * 60 * 1000;
      final long now = Calendar.getInstance().getTimeInMillis();
      final Realm realm = RealmProvider.getRealmInstance(true);

      return realm.a(TabData.class)
        .b("lastOpenedTime", now - dayInMillis)
        .a("tabStatus", "TAB_STATUS_ACTIVE")
        .a("isIncognito", Boolean.valueOf(false))
        .a("lastOpenedTime", Sort.DESCENDING);
    })
      .a((Function) (Function<Iterable, Observable>) Observable::a)
      .compose(tabToItemMapper())
      .f()
      .f_();
  }

  public Observable<Integer> archivedTabsCount() {
    return OptionalObservable.fromCallable(() -> {
      final long dayInMillis = 7 * 24 * 60 * 60 * 1000;
      final long now = Calendar.getInstance().getTimeInMillis();
      final Realm realm = RealmProvider.getRealmInstance(true);

      // archivedTabsCount applies the same filter as archivedTabs. The count is cast to int.
      return (int) realm.a(TabData.class)
        .b("lastOpenedTime", now - dayInMillis)
        .a("tabStatus", "TAB_STATUS_ACTIVE")
        .a("isIncognito", Boolean.valueOf(false))
        .b();
    });
  }

  public Observable<List<TabItem>> closedTabs() {
    return Observable.a((Callable<RealmResults<TabData>>) () -> RealmProvider.getRealmInstance(true).a(TabData.class)
      .a("tabStatus", "TAB_STATUS_CLOSED")
      .a("lastOpenedTime", Sort.DESCENDING))
      .a((Function) (Function<Iterable, Observable>) Observable::a)
      .compose(tabToItemMapper())
      .f()
      .f_();
  }

  public Observable<Boolean> changeTabStatus(final long tabId, final boolean makeActive) {
    return Observable.a((Callable<Boolean>) () -> {
      final TabData tabToChange = RealmProvider.getRealmInstance(true).a(TabData.class)
        .a("tabId", Long.valueOf(tabId))
        .d();

      // An unknown id returns false and emits nothing.
      if (tabToChange != null) {
        RealmProvider.getRealmInstance(true).a(realm -> {
          if (makeActive) {
            tabToChange.setTabActive();
          } else {
            tabToChange.setTabClosed();
          }

          realm.c(tabToChange);
        });

        tabChangesSubject.onNext(tabId);

        return true;
      }

      return false;
    });
  }

  public Observable<TabItem> findTabItemById(long tabId) {
    return findTabById(tabId).compose(tabToItemMapper());
  }

  /**
   * Map tabs to {@link TabItem} using current page info (current web url, page title, favicon or preview)
   */
  private ObservableTransformer<TabData, TabItem> tabToItemMapper() {
    // Tabs without current page info are dropped, so there can be fewer items than stored tabs.
    // Instant web items with a non-empty page image use that image instead of the favicon.
    return tabs -> tabs
      .a((Predicate<TabData>) tabData -> tabData.getCurrentPageInfo() != null)
      .c(tabData -> {
        TabHistoryItem pageInfo = tabData.getCurrentPageInfo();
        String pageImagePath = pageInfo.getFaviconPath();

        if (pageInfo.isInstantWebItem() && !TextUtils.isEmpty(pageInfo.getPageImagePath())) {
          pageImagePath = pageInfo.getPageImagePath();
        }

        return new TabItem(
          tabData.getTabId(),
          pageInfo.getPageTitle(),
          pageInfo.getWebUrl(),
          pageImagePath,
          tabData.getLastActivityTime(),
          tabData.isIncognito(),
          tabData.isTabActive()
        );
      });
  }

  /**
   * Writes the given item back unchanged, including its count and time.
   */
  public Observable<Boolean> restoreElementToHistory(HistoryItem deletedItem) {
    return Observable.a((Callable<Boolean>) () -> {
      RealmProvider.getRealmInstance(true).a(realm -> realm.c(deletedItem));
      return true;
    });
  }

  public Observable<Boolean> removeElementFromHistory(long id) {
    return Observable.a((Callable<Boolean>) () -> {
      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).a(realm -> {
        // History items are addressed by timeInMillis, which serves as their id here.
        result[0] = realm.a(HistoryItem.class)
          .a("timeInMillis", Long.valueOf(id))
          .c().a();
      });

      return result[0];
    });
  }

  public Observable<Boolean> removeElementsFromHistory(final List<Long> ids) {
    return Observable.a((Callable<Boolean>) () -> {
      if (ids.isEmpty()) {
        return true;
      }

      Long[] idsArray = ids.toArray(new Long[ids.size()]);

      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).a(realm -> {
        result[0] = realm.a(HistoryItem.class)
          .a("timeInMillis", idsArray)
          .c().a();
      });

      return result[0];
    });
  }

  /**
   * The result cap used by getItemsByQuery.
   */
  private static final int MAX_RESULTS = 3;
}
