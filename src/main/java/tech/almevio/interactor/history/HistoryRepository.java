/*
 * Stores browsing history, per-host visit counts and tab records in Realm, and exposes them
 * through Observables that touch the database only on subscription. getItemsByQuery and
 * popularItemsByQuery move their work to the Realm thread scheduler; the other methods run on
 * whatever scheduler the caller subscribes on. Reads either copy rows out of Realm or map them
 * straight to plain UI items, and writes go through executeTransaction. saveTab, removeTab,
 * removeTabs and changeTabStatus emit tab ids on tabChangesSubject, which observeTabChanges hands
 * to listeners.
 */
package tech.almevio.interactor.history;

import io.reactivex.subjects.PublishSubject;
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

public class HistoryRepository {

  private final SchedulersProvider schedulers;
  /**
   * A hot subject: ids emitted before anyone subscribes to observeTabChanges are lost. Emissions
   * happen on the thread that ran the write.
   */
  private final PublishSubject<Long> tabChangesSubject = PublishSubject.create();

  public HistoryRepository(SchedulersProvider schedulers) {
    this.schedulers = schedulers;
  }

  public Observable<List<HistoryItem>> getAllHistoryItems() {
    return Observable.fromCallable((Callable<List<HistoryItem>>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      // Newest first. copyFromRealm detaches the items, so the list stays usable on other threads.
      return realm.copyFromRealm((Iterable<HistoryItem>) realm.where(HistoryItem.class)
        .findAllSorted("timeInMillis", Sort.DESCENDING));
    });
  }

  public Observable<Boolean> saveItem(final HistoryItem item) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        // The host's popular entry changes in the same transaction as the history row, so both are
        // written together or neither is.
        updatePopularItem(realm, item);

        // Every existing row with the same URL is merged into the new item. Its count becomes 1
        // plus the sum of their counts, then the old rows are deleted. Example: old rows with
        // counts 2 and 3 give the new item a count of 6.
        RealmResults<HistoryItem> historyItems = realm.where(HistoryItem.class)
          .equalTo("url", item.getUrl()).findAll();
        if (historyItems.isEmpty()) {
          item.setCount(1);
        } else {
          int counter = 1;
          for (HistoryItem historyItem : historyItems) {
            counter += historyItem.getCount();
          }
          item.setCount(counter);

          historyItems.deleteAllFromRealm();
        }

        realm.insertOrUpdate(item);
      });

      return true;
    });
  }

  private void updatePopularItem(Realm realm, HistoryItem item) {
    // Keeps one PopularItem per host. A new host starts at 1 visit. A known host gets its count
    // incremented and its favicon replaced by this item's favicon, even when that value is null.
    String host = UrlUtils.hostFromUrl(item.getUrl());
    PopularItem popularItem = realm.where(PopularItem.class)
      .equalTo("host", host).findFirst();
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

    realm.insertOrUpdate(popularItem);
  }

  public Observable<List<HistoryItem>> getItemsByQuery(String query) {
    return Observable.fromCallable((Callable<List<HistoryItem>>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      // Matches the query anywhere in url or titleLowerCase and ranks by count, then recency. The
      // query must not be null, because toLowerCase is called on it. Any * or ? in the query also
      // acts as a Realm wildcard.
      return realm.copyFromRealm((Iterable<HistoryItem>) realm
        .where(HistoryItem.class)
        .like("url", "*" + query + "*").or()
        .like("titleLowerCase", "*" + query.toLowerCase() + "*", Case.INSENSITIVE)
        .findAllSorted(new String[]{"count", "timeInMillis"},
          new Sort[]{Sort.DESCENDING, Sort.DESCENDING}));
    })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .map(historyItems -> {
        // Keeps only the first MAX_RESULTS entries. Example: 5 matches give the top 3 as a subList
        // view of the copied list.
        if (historyItems.size() > MAX_RESULTS) {
          return historyItems.subList(0, MAX_RESULTS);
        }

        return historyItems;
      });
  }

  public Observable<List<tech.almevio.ui.screen.tabs.home.adapter.LinkInfo>> popularLinks() {
    // With a null query the filter block is skipped, so this returns the 20 most-visited hosts
    // with no minimum visit count.
    return popularItemsByQuery(null, 20);
  }

  public Observable<List<tech.almevio.ui.screen.tabs.home.adapter.LinkInfo>> popularItemsByQuery(String query, int maxResults) {
    return Observable.fromCallable((Callable<RealmResults<PopularItem>>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      RealmQuery<PopularItem> queryBuilder = realm
        .where(PopularItem.class);
      // A non-empty query matches host or title and also requires more than 5 visits. Without a
      // query there is no threshold. Example: a host with 5 visits appears in popularLinks but
      // never in a query result.
      if (!TextUtils.isEmpty(query)) {
        queryBuilder
          .beginGroup()
          .like("host", "*" + query + "*").or()
          .like("titleLowerCase", "*" + query.toLowerCase() + "*", Case.INSENSITIVE)
          .endGroup()
          .greaterThan("visitsCount", 5);
      }

      return queryBuilder.findAllSorted(new String[]{"visitsCount"},
        new Sort[]{Sort.DESCENDING});
    })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .map(popularItems -> {
        List<tech.almevio.ui.screen.tabs.home.adapter.LinkInfo> linkInfos = new ArrayList<>();
        // Stops at maxResults or at the end of the results, whichever comes first. A null entry is
        // skipped but still uses up one of the maxResults slots.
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
    return Observable.fromCallable((Callable<Boolean>) () -> {
      // A lambda cannot assign a captured local, so the transaction reports its result through a
      // one-element array. The same pattern appears in the later removal methods.
      final boolean[] result = {false};

      // The returned value comes only from the closed-tab deletion. It is false when no closed tab
      // existed, even if history and popular rows were removed. Active tabs are kept.
      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        /* Remove history items */
        realm.delete(HistoryItem.class);

        /* Remove popular items */
        realm.delete(PopularItem.class);

        /* Remove closed tabs */
        result[0] = realm.where(TabData.class)
          .equalTo("tabStatus", "TAB_STATUS_CLOSED")
          .findAll().deleteAllFromRealm();
      });

      return result[0];
    });
  }

  public Observable<TabData> findTabById(long tabId) {
    // A missing tab makes the callable return null instead of a detached copy, and
    // OptionalObservable.fromCallable receives that null.
    return OptionalObservable.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final TabData managedTab = realm.where(TabData.class)
        .equalTo("tabId", Long.valueOf(tabId))
        .findFirst();

      if (managedTab != null) {
        return realm.copyFromRealm(managedTab);
      }

      return null;
    });
  }

  public Observable<Boolean> saveTab(TabData originalTab) {
    // This check runs at call time, not on subscription. A tab without page info returns true
    // without writing or emitting anything.
    if (originalTab.getCurrentPageInfo() == null) {
      // do not save the tab without page info
      return Observable.just(true);
    }

    return Observable.fromCallable((Callable<Boolean>) () -> {
      TabData tab = originalTab;
      // The caller's own TabData object receives the new activity time when the Observable is
      // subscribed.
      tab.setLastActivityTime(System.currentTimeMillis());

      final TabData tabWithHistory = tab;
      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        realm.insertOrUpdate(tabWithHistory.deepCopy());
      });

      // Emitted only after executeTransaction has returned, so listeners that re-read the tab see
      // the committed data.
      tabChangesSubject.onNext(tabWithHistory.getTabId());

      return true;
    });
  }

  /**
   * The last-opened time is set on the caller's tab at once; the write happens on subscription.
   */
  public Observable<Boolean> updateLastOpenedTimeAndSaveTab(TabData tab) {
    tab.setLastOpenedTime(System.currentTimeMillis());
    return saveTab(tab);
  }

  public Observable<Long> observeTabChanges() {
    return tabChangesSubject;
  }

  public Observable<Boolean> closeTabs(final List<Long> tabIds) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      if (tabIds.isEmpty()) {
        return true;
      }

      // Realm's in() takes an array, which is why the list is converted.
      Long[] ids = tabIds.toArray(new Long[tabIds.size()]);
      // Only tabs that are still active are closed; ids that are already closed or unknown are
      // ignored. Unlike removeTabs, this emits nothing on tabChangesSubject.
      final List<TabData> tabsToClose = RealmProvider.getRealmInstance(true).where(TabData.class)
        .in("tabId", ids)
        .equalTo("tabStatus", "TAB_STATUS_ACTIVE")
        .findAll();

      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        for (TabData tabToClose : tabsToClose) {
          tabToClose.setTabClosed();
        }

        realm.insertOrUpdate(tabsToClose);
      });

      return true;
    });
  }

  public Observable<Boolean> removeTabs(final List<Long> tabIds) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      if (tabIds.isEmpty()) {
        return true;
      }

      Long[] ids = tabIds.toArray(new Long[tabIds.size()]);

      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        // Deletes the matching tabs whatever their status. The result is false when none of the
        // ids matched.
        result[0] = realm.where(TabData.class)
          .in("tabId", ids)
          .findAll().deleteAllFromRealm();
      });

      // Every requested id is emitted, including ids that matched no tab.
      for (Long tabId : tabIds) {
        tabChangesSubject.onNext(tabId);
      }

      return result[0];
    });
  }

  public Observable<Boolean> removeTab(TabData tab) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        result[0] = realm.where(TabData.class)
          .equalTo("tabId", Long.valueOf(tab.getTabId()))
          .findAll().deleteAllFromRealm();
      });

      // The id is emitted even when nothing was deleted, and in that case the result is false.
      tabChangesSubject.onNext(tab.getTabId());

      return result[0];
    });
  }

  public Observable<List<TabItem>> activeTabs() {
    return Observable.fromCallable((Callable<RealmResults<TabData>>) () -> {
      // 7*24*60*60*1000 = 604,800,000 ms, which is one week. The product is computed as an int and
      // fits before it is widened to long.
      final long dayInMillis = 7 * 24 * 60 * 60 * 1000;
      final long now = Calendar.getInstance().getTimeInMillis();
      final Realm realm = RealmProvider.getRealmInstance(true);

      // Returns active tabs, including incognito ones, opened within the last week, newest first.
      // Older active, non-incognito tabs show up in archivedTabs instead.
      return realm.where(TabData.class)
        .equalTo("tabStatus", "TAB_STATUS_ACTIVE")
        .greaterThan("lastOpenedTime", now - dayInMillis)
        .findAllSorted("lastOpenedTime", Sort.DESCENDING);
    })
      .flatMap((Function) (Function<Iterable, Observable>) Observable::fromIterable)
      .compose(tabToItemMapper())
      .toList()
      .toObservable();
  }

  public Observable<List<tech.almevio.ui.screen.main.tabs.adapter.TabItem>> archivedTabs() {
    return OptionalObservable.fromCallable(() -> {
      // Uses the same week cutoff as activeTabs, but with lessThan instead of greaterThan, and leaves out incognito
      // tabs.
      final long dayInMillis = 7 * 24 * 60 * 60 * 1000;
      final long now = Calendar.getInstance().getTimeInMillis();
      final Realm realm = RealmProvider.getRealmInstance(true);

      return realm.where(TabData.class)
        .lessThan("lastOpenedTime", now - dayInMillis)
        .equalTo("tabStatus", "TAB_STATUS_ACTIVE")
        .equalTo("isIncognito", Boolean.valueOf(false))
        .findAllSorted("lastOpenedTime", Sort.DESCENDING);
    })
      .flatMap((Function) (Function<Iterable, Observable>) Observable::fromIterable)
      .compose(tabToItemMapper())
      .toList()
      .toObservable();
  }

  public Observable<Integer> archivedTabsCount() {
    // Uses the same filter as archivedTabs but counts rows in the database. This count also
    // includes tabs without page info, which archivedTabs drops.
    return OptionalObservable.fromCallable(() -> {
      final long dayInMillis = 7 * 24 * 60 * 60 * 1000;
      final long now = Calendar.getInstance().getTimeInMillis();
      final Realm realm = RealmProvider.getRealmInstance(true);

      return (int) realm.where(TabData.class)
        .lessThan("lastOpenedTime", now - dayInMillis)
        .equalTo("tabStatus", "TAB_STATUS_ACTIVE")
        .equalTo("isIncognito", Boolean.valueOf(false))
        .count();
    });
  }

  public Observable<List<TabItem>> closedTabs() {
    // Has no age cutoff and no incognito filter: every closed tab, most recently opened first.
    return Observable.fromCallable((Callable<RealmResults<TabData>>) () -> RealmProvider.getRealmInstance(true).where(TabData.class)
      .equalTo("tabStatus", "TAB_STATUS_CLOSED")
      .findAllSorted("lastOpenedTime", Sort.DESCENDING))
      .flatMap((Function) (Function<Iterable, Observable>) Observable::fromIterable)
      .compose(tabToItemMapper())
      .toList()
      .toObservable();
  }

  public Observable<Boolean> changeTabStatus(final long tabId, final boolean makeActive) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      // Returns false without writing or emitting when no tab has this id. Otherwise it changes
      // the managed tab inside a transaction and emits its id.
      final TabData tabToChange = RealmProvider.getRealmInstance(true).where(TabData.class)
        .equalTo("tabId", Long.valueOf(tabId))
        .findFirst();

      if (tabToChange != null) {
        RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
          if (makeActive) {
            tabToChange.setTabActive();
          } else {
            tabToChange.setTabClosed();
          }

          realm.insertOrUpdate(tabToChange);
        });

        tabChangesSubject.onNext(tabId);

        return true;
      }

      return false;
    });
  }

  public Observable<TabItem> findTabItemById(long tabId) {
    // Uses the same mapper, so a tab without page info yields no item at all instead of an error.
    return findTabById(tabId).compose(tabToItemMapper());
  }

  /**
   * Map tabs to {@link TabItem} using current page info (current web url, page title, favicon or preview)
   */
  private ObservableTransformer<TabData, TabItem> tabToItemMapper() {
    return tabs -> tabs
      .filter((Predicate<TabData>) tabData -> tabData.getCurrentPageInfo() != null)
      .map(tabData -> {
        TabHistoryItem pageInfo = tabData.getCurrentPageInfo();
        String pageImagePath = pageInfo.getFaviconPath();

        // The page image replaces the favicon only for instant web items that have a non-empty
        // image path.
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

  public Observable<Boolean> restoreElementToHistory(HistoryItem deletedItem) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      // Writes the item back exactly as the caller passes it, including its count. Popular item
      // visit counts are not changed.
      RealmProvider.getRealmInstance(true).executeTransaction(realm -> realm.insertOrUpdate(deletedItem));
      return true;
    });
  }

  public Observable<Boolean> removeElementFromHistory(long id) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        // timeInMillis is used as the identifier here, so every item with exactly that timestamp
        // is removed.
        result[0] = realm.where(HistoryItem.class)
          .equalTo("timeInMillis", Long.valueOf(id))
          .findAll().deleteAllFromRealm();
      });

      return result[0];
    });
  }

  public Observable<Boolean> removeElementsFromHistory(final List<Long> ids) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      // An empty id list returns true without opening a transaction.
      if (ids.isEmpty()) {
        return true;
      }

      Long[] idsArray = ids.toArray(new Long[ids.size()]);

      final boolean[] result = {false};

      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        result[0] = realm.where(HistoryItem.class)
          .in("timeInMillis", idsArray)
          .findAll().deleteAllFromRealm();
      });

      return result[0];
    });
  }

  /**
   * Limits getItemsByQuery to 3 results.
   */
  private static final int MAX_RESULTS = 3;
}
