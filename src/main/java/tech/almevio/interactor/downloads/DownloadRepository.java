/*
 * Keeps the Realm records of file downloads, saved pages and instant web pages and exposes them as
 * Rx streams. File-download events arrive through the event handler started in the constructor,
 * and saved-page progress arrives through the page saver's listener callbacks. Both end up in
 * Realm and in the one subject that observeDownload returns. Reads return detached copies. Deletes
 * remove records before files, and a running download with a guid is cancelled through the native
 * manager instead. Pause and resume flip the stored state and forward the command when a guid is
 * known.
 */
package tech.almevio.interactor.downloads;

import timber.log.Timber;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.common.storage.RealmProvider;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.download.NativeMarlinDownloadManagerService;
import tech.almevio.webview.tab.MarlinTab;

// Item states: 1 finished, 2 paused, 3 downloading, 4 cancelled.
// Item types: 12 file download, 13 saved page, 14 instant web page.
public class DownloadRepository implements LoadingListener {

  private final SchedulersProvider schedulers;
  private final ParserRepository parser;

  /**
   * Shared with the event handler; every save, update and handled download event pushes its item
   * here, and as a PublishSubject it gives subscribers only items emitted after they subscribe.
   */
  private final PublishSubject<DownloadItem> itemSubject = PublishSubject.create();

  private final OfflinePageSaver pageSaver;
  private final NativeMarlinDownloadManagerService downloadManager;

  public DownloadRepository(
    final File offlinePageStorage,
    final SchedulersProvider schedulersProvider,
    final ParserRepository parserRepository) {
    schedulers = schedulersProvider;
    parser = parserRepository;
    // Passing this makes the repository the page saver's loading listener, which is how saved-page
    // records get created.
    pageSaver = new OfflinePageSaver(offlinePageStorage, this);

    DownloadEventHandler.start(itemSubject, schedulersProvider);
    downloadManager = NativeMarlinDownloadManagerService.getInstance();
  }

  /**
   * The given timestamp becomes the id, although saveItem later replaces it; cleanUrl is the
   * normalized url that every lookup by url matches.
   */
  private DownloadItem createItem(String url, String filename, String title, int state, int type, long timestamp) {
    String cleanUrl = UrlUtils.cleanUrl(url);
    final DownloadItem item = new DownloadItem(url, cleanUrl);
    item.setFileTitle(title);
    item.setItemState(state);
    item.setItemType(type);
    item.setFileName(filename);
    item.setId(timestamp);

    return item;
  }

  /**
   * Runs synchronously on the calling thread; an empty array opens no transaction.
   */
  private void deleteItemsByIds(Long[] ids) {
    if (ids.length > 0) {
      RealmProvider.getRealmInstance(true)
        .executeTransaction(realm -> realm.where(DownloadItem.class)
          .in("id", ids).findAll().deleteAllFromRealm());
    }
  }

  private void saveItem(final DownloadItem item) {
    Observable.fromCallable((Callable<Boolean>) () -> {
      // The id of a stored record with the same file name is reused, otherwise the current time is
      // used. Example: loadingStarted stores page.mhtml with id 5000, then loadingFinished finds
      // it and writes state 1 with id 5000.
      RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
        final DownloadItem stored = realm.where(DownloadItem.class).equalTo("fileName", item.getFileName()).findFirst();
        item.setId(stored != null ? stored.getId() : System.currentTimeMillis());
        realm.insertOrUpdate(item);
      });

      return true;
    })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .subscribe(
        success -> itemSubject.onNext(item),
        error -> {
          // The item is emitted even when the write fails, so observers still see the new state;
          // the error then goes to Exceptions.throwIfDebug.
          itemSubject.onNext(item);
          Exceptions.throwIfDebug(error);
        });
  }

  /**
   * Writes the item with the id it already carries, unlike saveItem, which looks the id up.
   */
  private void updateItem(DownloadItem item) {
    Observable.fromCallable((Callable<Boolean>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      realm.executeTransaction(r -> realm.insertOrUpdate(item));
      return true;
    })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .subscribe(success -> itemSubject.onNext(item),
        error -> {
          itemSubject.onNext(item);
          Exceptions.throwIfDebug(error);
        });
  }

  private Observable<Boolean> deleteItemRecord(DownloadItem item) {
    return Observable.fromCallable((Callable<Boolean>) () -> {
      // A null item gives false; otherwise the first record with the same cleanUrl is deleted and
      // the one-element array carries the flag out of the transaction lambda.
      if (item == null) return false;

      final boolean[] result = new boolean[]{false};
      RealmProvider.getRealmInstance(true)
        .executeTransaction(realm -> {
          final DownloadItem managed = realm.where(DownloadItem.class)
            .equalTo("cleanUrl", item.getCleanUrl())
            .findFirst();
          if (managed.isValid()) {
            managed.deleteFromRealm();
            result[0] = true;
          }
        });
      return result[0];
    });
  }

  /**
   * Removes finished or cancelled file-download records whose path is set but whose file is gone,
   * and emits detached copies of them. Records are read on the Realm scheduler, files are checked
   * on the IO scheduler, and the delete runs back on the Realm scheduler. Example: ids 7 and 9 are
   * finished and only 9's file is missing, so record 9 is deleted and emitted in a one-element
   * list.
   */
  public Observable<List<DownloadItem>> cleanUpDownloadFileItems() {
    return downloadItems()
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .observeOn(schedulers.getIOScheduler())
      .flatMap((Function<List<DownloadItem>, Observable<DownloadItem>>) Observable::fromIterable)
      .filter((Predicate<DownloadItem>) item -> item.getItemType() == 12)
      .filter((Predicate<DownloadItem>) item -> {
        final int itemState = item.getItemState();
        return itemState == 1 || itemState == 4;
      })
      .toList().toObservable()
      .map(downloadedItems -> {
        final List<Long> list = new ArrayList<>();
        for (DownloadItem item : downloadedItems) {
          if (item.getItemState() != 3
            && !TextUtils.isEmpty(item.getFilePath())) {
            if (!new File(item.getFilePath()).exists()) {
              list.add(item.getId());
            }
          }
        }
        return list;
      })
      .map(list -> list.toArray(new Long[list.size()]))
      .observeOn(schedulers.getRealmThreadScheduler())
      .map(ids -> {
        if (ids.length == 0) {
          return new ArrayList<>();
        }

        final Realm realm = RealmProvider.getRealmInstance(true);
        // Copies are taken before the delete because deleted managed objects can no longer be
        // read.
        final List<DownloadItem> items = realm.copyFromRealm((Iterable<DownloadItem>) realm.where(DownloadItem.class).in("id", ids).findAll());
        deleteItemsByIds(ids);

        return items;
      });
  }

  /**
   * Deletes the download record from Realm and its file from the file system.
   */
  public Observable<Boolean> deleteDownloadFile(final DownloadItem item) {
    List<DownloadItem> items = new ArrayList<>();
    items.add(item);
    return deleteDownloadFiles(items);
  }

  /**
   * Records are deleted by id first, on the Realm scheduler; files are handled afterwards on the
   * IO scheduler. A downloading item with a guid is cancelled through the native manager, and any
   * other item with a path has its file removed. Emits true once done.
   */
  public Observable<Boolean> deleteDownloadFiles(List<DownloadItem> items) {
    return Observable.<List<DownloadItem>>just(items)
      .map(itemsToDelete -> {
        final Long[] ids = new Long[items.size()];
        for (int i = 0; i < itemsToDelete.size(); i++) {
          ids[i] = itemsToDelete.get(i).getId();
        }
        deleteItemsByIds(ids);

        return items;
      })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .observeOn(schedulers.getIOScheduler())
      .map(itemsToDelete -> {
        for (DownloadItem item : itemsToDelete) {
          if (item.getItemState() == 3
            && !TextUtils.isEmpty(item.getDownloadGuid())) {
            downloadManager.cancelDownload(item.getDownloadGuid());
          } else if (!TextUtils.isEmpty(item.getFilePath())) {
            final File file = new File(item.getFilePath());
            if (file.exists()) {
              file.delete();
            }
          }
        }

        return true;
      });
  }

  /**
   * Removes only the record; no page file is touched.
   */
  public Observable<Boolean> deleteInstantWeb(String url) {
    return getDownloadedPageByUrl(url)
      .flatMap((Function<DownloadItem, Observable<Boolean>>) this::deleteItemRecord);
  }

  public Observable<Boolean> deleteInstantWebPages(List<String> withUrls) {
    return Observable.fromCallable(() -> {
      // An empty list gives true without touching Realm. The strings are matched against cleanUrl
      // exactly as given, so callers pass already cleaned urls.
      if (withUrls.isEmpty()) return true;

      String[] urls = withUrls.toArray(new String[withUrls.size()]);
      boolean[] result = new boolean[]{false};
      RealmProvider.getRealmInstance(true)
        .executeTransaction(realm -> result[0] = realm.where(DownloadItem.class)
          .in("cleanUrl", urls)
          .findAll().deleteAllFromRealm());

      return result[0];
    });
  }

  /**
   * The record is removed only if deleting the page file succeeded; otherwise false is emitted and
   * the record stays.
   */
  public Observable<Boolean> deletePage(String url) {
    return getDownloadedPageByUrl(url)
      .flatMap((Function<DownloadItem, ObservableSource<? extends Boolean>>) item ->
        pageSaver.deleteFileAsync(item)
          .observeOn(schedulers.getRealmThreadScheduler())
          .flatMap((Function<Boolean, Observable<Boolean>>) result -> result ? deleteItemRecord(item) : Observable.just(false))
      );
  }

  public Observable<Boolean> deleteSavedPages(List<String> withUrls) {
    return Observable.fromCallable(() -> {
      if (withUrls.isEmpty()) return true;

      final String[] urls = withUrls.toArray(new String[withUrls.size()]);
      final RealmResults<DownloadItem> results = RealmProvider.getRealmInstance(true).where(DownloadItem.class).in("cleanUrl", urls).findAll();
      for (DownloadItem result : results) {
        // A failed file deletion is only logged and does not stop the record deletion, so the
        // result reflects only the Realm delete.
        if (!pageSaver.deleteFile(result)) {
          Timber.e("Failed to delete file %s when deleting multiple pages", result.getFileName());
        }
      }

      boolean[] dbDeleteResult = new boolean[]{false};
      RealmProvider.getRealmInstance(true).executeTransaction(realm -> dbDeleteResult[0] = results.deleteAllFromRealm());

      return dbDeleteResult[0];
    });
  }

  /**
   * Emits detached copies of all records, highest id first.
   */
  public Observable<List<DownloadItem>> downloadItems() {
    return OptionalObservable
      .fromCallable(() -> {
        final Realm realm = RealmProvider.getRealmInstance(true);
        final RealmResults items = realm.where(DownloadItem.class).findAllSorted("id", Sort.DESCENDING);
        return items == null ? Collections.emptyList() : realm.copyFromRealm((Iterable<DownloadItem>) items);
      });
  }

  public Observable<DownloadItem> getDownloadedPageByUrl(String url) {
    return OptionalObservable.fromCallable(() -> {
      // The url is cleaned before the lookup, so variants that clean to the same value find the
      // same record.
      String cleanUrl = UrlUtils.cleanUrl(url);
      final Realm realm = RealmProvider.getRealmInstance(true);

      final DownloadItem item = realm.where(DownloadItem.class)
        .equalTo("cleanUrl", cleanUrl)
        .findFirst();
      if (item == null) return null;

      return realm.copyFromRealm(item);
    });
  }

  public Observable<Boolean> isPageDownloaded(String url) {
    // True only if a finished record (state 1) exists for the cleaned url.
    return Observable.fromCallable(() -> RealmProvider.getRealmInstance(true).where(DownloadItem.class)
      .equalTo("cleanUrl", UrlUtils.cleanUrl(url))
      .equalTo("itemState", 1).count() > 0);
  }

  @Override
  public void loadingError(String url, int error) {
    // Loading errors are ignored.
  }

  @Override
  public void loadingFinished(String url, String filename, String title) {
    // The -1 id is never stored: saveItem replaces it with the id of the record stored under the
    // same file name, or with the current time.
    saveItem(createItem(url, filename, title, 1, 13, -1));
  }

  @Override
  public void loadingStarted(String url, String filename, String title) {
    // The start of a page save is stored as downloading (state 3) with the current time as its id.
    updateItem(createItem(url,
      filename, title, 3, 13, System.currentTimeMillis()));
  }

  public Observable<DownloadItem> observeDownload() {
    return itemSubject;
  }

  public void pauseFileDownloadIfNeeded(final DownloadItem item) {
    // Only a downloading item is paused. The state becomes paused and is written even when there
    // is no guid, so no native call is made.
    if (item.getItemState() == 3) {
      if(!TextUtils.isEmpty(item.getDownloadGuid())) {
        downloadManager.pauseDownload(item.getDownloadGuid());
      }
      item.setItemState(2);
      updateItem(item);
    }
  }

  public void resumeFileDownloadIfNeeded(final DownloadItem item) {
    // Only a paused item is resumed; as with pausing, the state is updated even without a guid.
    if (item.getItemState() == 2) {
      if (!TextUtils.isEmpty(item.getDownloadGuid())) {
        downloadManager.resumeDownload(item.getDownloadGuid());
      }

      item.setItemState(3);
      updateItem(item);
    }
  }

  public void saveInstantWebPage(final String path,
                                 final String url,
                                 final String title) {
    String cleanUrl = UrlUtils.cleanUrl(url);
    final DownloadItem item = new DownloadItem(url, cleanUrl);
    item.setItemType(14);
    item.setItemState(1);
    item.setFileTitle(title);
    // The id is the current time; the record and the emission happen only in the Single below.
    item.setId(System.currentTimeMillis());

    // The record is written only when the parser has a local page for this path. Otherwise the
    // error is only logged.
    parser.isLocalPageExistsById(path)
      .flatMap(exists -> exists ? Single.fromCallable(
        () -> {
          RealmProvider.getRealmInstance(true).executeTransaction(realm -> realm.insertOrUpdate(item));
          itemSubject.onNext(item);
          return true;
        })
        : Single.error(new Throwable("There are no InstantWebPage with such URL in Realm! URL = " + url)))
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .subscribe(
        new StubConsumer(),
        error -> {
          // The error is logged; the shared stream stays open for observers of observeDownload.
          Timber.e(error, "Failed to save instant web page");
          Exceptions.throwIfDebug(error);
        });
  }

  /**
   * Does nothing until native initialization has created the page downloader.
   */
  public void savePage(MarlinTab tab) {
    pageSaver.savePage(tab);
  }
}
