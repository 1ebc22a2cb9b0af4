/*
 * Mirrors native browser download events into the Realm store and into a shared item stream. Once
 * native initialization has happened, the handler registers itself as the download notification
 * service and as the resumption callback. Each event becomes a file-download DownloadItem with a
 * state. That item is written or deleted in a Realm transaction on the Realm scheduler, and then,
 * on the main thread, the notification is refreshed and the item is pushed to the subject.
 * Resumable interruptions are saved as paused and a resumption job is queued, while non-resumable
 * ones and failed resumptions are cancelled by guid.
 */
package tech.almevio.interactor.downloads;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.chrome.browser.download.DownloadInfo;

import tech.almevio.app.App;
import tech.almevio.app.log.Trace;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.domain.downloads.service.DownloadsResumptionService;
import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.common.storage.RealmProvider;
import tech.almevio.interactor.downloads.service.DownloadNotificationsService;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.webview.MarlinNativeInitializer;
import tech.almevio.webview.download.NativeMarlinDownloadManagerService;

class DownloadEventHandler implements
  DownloadController.DownloadNotificationService,
  MarlinNativeInitializer.MarlinNativeInitializerResultListener,
  NativeMarlinDownloadManagerService.ResumptionCallback {
  private final PublishSubject<DownloadItem> itemSubject;
  private final SchedulersProvider schedulers;
  /**
   * Holds the id given to each file path on its first save, so repeated updates of one download
   * reuse one id; an entry is removed when that path's records are deleted. It is only in memory
   * and is touched inside transaction lambdas on the Realm scheduler.
   */
  private final Map<String, Long> idsByFilePath = new HashMap<>();

  private DownloadEventHandler(PublishSubject<DownloadItem> subject, final SchedulersProvider schedulersProvider) {
    itemSubject = subject;
    this.schedulers = schedulersProvider;

    // Registration has to wait for native initialization: if it has already happened, the success
    // callback is invoked directly, otherwise this instance is queued as a listener and registers
    // later.
    if (MarlinNativeInitializer.getInstance().isInialized()) {
      onNativeInitializationSuccessful();
    } else {
      MarlinNativeInitializer.getInstance().addInitializationListener(this);
    }
  }

  private DownloadItem toDownloadItem(DownloadInfo info) {
    final DownloadItem item = new DownloadItem(
      info.getDownloadGuid(),
      info.getFileName(),
      info.getFilePath(),
      info.getTotalBytes(),
      info.getBytesReceived(),
      info.getTimeRemainingInMillis());
    // Type 12 marks a file download; the record queries below and the repository's cleanup filter
    // on it.
    item.setItemType(12);
    return item;
  }

  /**
   * Construction alone wires the handler in through its registrations, so no reference is kept.
   */
  static void start(PublishSubject<DownloadItem> subject, final SchedulersProvider schedulersProvider) {
    new DownloadEventHandler(subject, schedulersProvider);
  }

  /**
   * Opens a fresh Realm on the Realm scheduler and closes it even if the transaction throws. Only
   * on success does it refresh the notification and emit the item, on the main thread; errors are
   * logged and nothing is emitted.
   */
  private void executeRealmTransaction(final DownloadItem item, final Realm.Transaction transaction) {
    Observable.fromCallable((Callable<Boolean>) () -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      try {
        realm.executeTransaction(transaction);
      } finally {
        realm.close();
      }
      return true;
    })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .observeOn(schedulers.getMainThreadScheduler())
      .subscribe(success -> {
        DownloadNotificationsService.handleDownloadNotification(item);
        itemSubject.onNext(item);
      }, new LogErrorConsumer());
  }

  private void saveDownload(final DownloadItem item, final boolean isCompleted) {
    executeRealmTransaction(item, realm -> {
      // Example: the first update for /sdcard/a.zip finds no entry, so the current time, say 5000,
      // becomes its id; later updates and completion for that path reuse 5000.
      Long itemId = Collections.getOrDefault(idsByFilePath, item.getFilePath(), -1L);
      if (itemId < 0) {
        itemId = System.currentTimeMillis();
        idsByFilePath.put(item.getFilePath(), itemId);
      }
      item.setId(itemId);

      final DownloadItem managedDownload = realm.where(DownloadItem.class)
        .equalTo("itemType", 12)
        .equalTo("filePath", item.getFilePath())
        .findFirst();
      // While a download is unfinished, a positive size already stored for the path replaces the
      // incoming size; on completion the incoming size is written unchanged.
      if (managedDownload != null && managedDownload.getFileSize() > 0
        && !isCompleted) {
        item.setFileSize(managedDownload.getFileSize());
      }

      realm.insertOrUpdate(item);
    });
  }

  private void cancelDownloadByGuid(final String guid) {
    // A detached copy is returned because the Realm is closed before doOnNext uses the item.
    OptionalObservable.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      try {
        final DownloadItem item = realm.where(DownloadItem.class)
          .equalTo("downloadGuid", guid)
          .findFirst();
        if (item == null) return null;
        return realm.copyFromRealm(item);
      } finally {
        realm.close();
      }
    })
      .subscribeOn(schedulers.getRealmThreadScheduler())
      .doOnNext(item -> {
        // Marking the copy cancelled means the item emitted after deletion reports state 4.
        item.setItemState(4);
        deleteDownloadedFile(item);
      })
      .subscribe(new StubConsumer(), new LogErrorConsumer());
  }

  private void scheduleResumption(final DownloadInfo info) {
    final DownloadItem downloadItem = toDownloadItem(info);
    // Saved as paused before the job is queued, so the stored record shows it paused until later
    // events update it.
    downloadItem.setItemState(2);
    saveDownload(downloadItem, false);

    GooglePlayDriver driver = new GooglePlayDriver(App.getApp());
    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
    // mustSchedule throws if the job cannot be scheduled instead of failing quietly, and
    // setReplaceCurrent(false) keeps a job already pending under the same tag.
    dispatcher.mustSchedule(dispatcher.newJobBuilder()
      .setService(DownloadsResumptionService.class)
      .setTag("Downloads-Resumption-TAG")
      .setLifetime(1)
      .setTrigger(Trigger.NOW)
      .setReplaceCurrent(false)
      .setConstraints(new int[]{2}).build());
  }

  /**
   * The map entry, the file on disk and every file-download record for the path are removed; an
   * empty path skips the file step, but the record query still runs.
   */
  private void deleteDownloadedFile(final DownloadItem item) {
    executeRealmTransaction(item, realm -> {
      idsByFilePath.remove(item.getFilePath());
      if (!TextUtils.isEmpty(item.getFilePath())) {
        final File file = new File(item.getFilePath());
        if (file.exists()) {
          file.delete();
        }
      }

      realm.where(DownloadItem.class)
        .equalTo("itemType", 12)
        .equalTo("filePath", item.getFilePath())
        .findAll()
        .deleteAllFromRealm();
    });
  }

  @Override
  public void onDownloadCancelled(DownloadInfo downloadInfo) {
    final DownloadItem item = toDownloadItem(downloadInfo);
    item.setItemState(4);

    deleteDownloadedFile(item);
  }

  @Override
  public void onDownloadCompleted(DownloadInfo downloadInfo) {
    DownloadItem downloadItem = toDownloadItem(downloadInfo);
    downloadItem.setItemState(1);
    saveDownload(downloadItem, true);
  }

  @Override
  public void onDownloadInterrupted(DownloadInfo downloadInfo, boolean isResumable) {
    Trace.logEvent("Download interrupted, guid=%s, isResumable=%s",
      downloadInfo.getDownloadGuid(), String.valueOf(downloadInfo.isResumable()));
    // A resumable interruption keeps the record as paused; otherwise the stored record and its
    // partial file are removed by guid.
    if (downloadInfo.isResumable()) {
      scheduleResumption(downloadInfo);
    } else {
      cancelDownloadByGuid(downloadInfo.getDownloadGuid());
    }
  }

  @Override
  public void onDownloadUpdated(DownloadInfo downloadInfo) {
    DownloadItem item = toDownloadItem(downloadInfo);
    // Each progress event rewrites the record as downloading (state 3) under the path's stable id.
    item.setItemState(3);
    saveDownload(item, false);
  }

  /**
   * Without registration, no download events or resumption results reach this handler.
   */
  @Override
  public void onNativeInitializationFailed() {
    // NO-OP
  }

  @Override
  public void onNativeInitializationSuccessful() {
    // bind self as download notification service listener
    DownloadController.setDownloadNotificationService(this);

    // The resumption callback is set here too, so onResumptionFailed and onResumptionSucceed are
    // only wired after native initialization succeeds.
    NativeMarlinDownloadManagerService.setResumptionCallback(this);
  }

  @Override
  public void onResumptionFailed(String downloadGuid) {
    Trace.logEvent("Download resumption failed, guid=%s", downloadGuid);
    // A failed resumption is handled like a non-resumable interruption: the record and its file
    // are removed.
    cancelDownloadByGuid(downloadGuid);
  }

  @Override
  public void onResumptionSucceed(String downloadGuid) {
    Trace.logEvent("Download resumed, guid=%s", downloadGuid);
  }
}
