/*
 * Shows Android notifications for downloads of item type 12 and keeps one in-progress download as
 * the service's foreground notification. Updates arrive two ways. handleDownloadNotification
 * starts the service with the item in intent extras. After the native helper is initialised, the
 * service also injects its repository and subscribes to observeDownload. Both paths end in
 * showDownloadNotification. It keeps notification ids, in-progress items and reusable builders in
 * static maps keyed by download GUID, so this state lives as long as the process, not just one
 * service instance.
 */
package tech.almevio.interactor.downloads.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.core.MarlinNativeInitializerHelper;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.util.TextUtils;

public class DownloadNotificationsService extends Service  {

  /**
   * Ids are handed out from 100 upward. An id stays with its GUID while notificationIds holds that
   * GUID.
   */
  private static int nextNotificationId = 100;
  /**
   * -1 means that no notification currently holds the foreground slot.
   */
  private static int foregroundNotificationId = -1;

  /**
   * Maps a GUID to its latest in-progress item. The entry is removed as soon as an update arrives
   * with a state other than 3.
   */
  private static final Map<String, NotificationItem> activeDownloads = new HashMap<>();
  /**
   * Maps a GUID to the id last used in state 3 or 1. Entries are never removed, so a GUID that
   * comes back reuses its earlier id.
   */
  private static final Map<String, Integer> notificationIds = new HashMap<>();
  /**
   * Holds in-progress builders so that each progress update edits the same builder instead of
   * making a new one.
   */
  private static final Map<String, NotificationCompat.Builder> notificationBuilders = new HashMap<>();

  @Inject
  DownloadRepository downloadRepository;

  private Disposable downloadSubscription;

  private Disposable initSubscription;

  public static void handleDownloadNotification(DownloadItem downloadItem) {
    // While any download is tracked, this returns without starting the service. Later updates then
    // reach the service only through the observeDownload subscription.
    if (activeDownloads.size() > 0) {
      return;
    }

    Intent intent = new Intent(App.getApp(), DownloadNotificationsService.class);
    intent.putExtra("DOWNLOAD_ITEM_ID_KEY", downloadItem.getId());
    intent.putExtra("DOWNLOAD_ITEM_FILE_NAME_KEY", downloadItem.getFileName());
    intent.putExtra("DOWNLOAD_ITEM_STATE_KEY", downloadItem.getItemState());
    intent.putExtra("DOWNLOAD_ITEM_PROGRESS_KEY", downloadItem.getDownloadProgress());
    intent.putExtra("DOWNLOAD_ITEM_GUID", downloadItem.getDownloadGuid());

    App.getApp().startService(intent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    startObservingDownloads();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Either subscription may still be pending or live when the service stops, so both are
    // disposed to end the helper init callback and the repository stream.
    if (initSubscription != null && !initSubscription.isDisposed()) {
      initSubscription.dispose();
    }
    if (downloadSubscription != null && !downloadSubscription.isDisposed()) {
      downloadSubscription.dispose();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Android passes a null intent when it restarts a sticky service, and there is no item to show
    // in that case.
    if (intent == null) {
      return START_NOT_STICKY;
    }

    long downloadItemId = intent.getLongExtra("DOWNLOAD_ITEM_ID_KEY", -1);
    // The id is only checked to be present. It is not used after this check.
    if (downloadItemId < 0) {
      return START_NOT_STICKY;
    }

    String fileName = intent.getStringExtra("DOWNLOAD_ITEM_FILE_NAME_KEY");
    String guid = intent.getStringExtra("DOWNLOAD_ITEM_GUID");
    // Missing extras default to state 3 (downloading) and progress 0.
    int itemState = intent.getIntExtra("DOWNLOAD_ITEM_STATE_KEY", 3);
    int progress = intent.getIntExtra("DOWNLOAD_ITEM_PROGRESS_KEY", 0);
    showDownloadNotification(fileName, itemState, progress, guid);

    return START_STICKY;
  }

  private void startObservingDownloads() {
    // If the native helper is not ready yet, this method runs itself again when init completes.
    // Only then does it inject and subscribe.
    if (!MarlinNativeInitializerHelper.getInstance().isInitialized()) {
      initSubscription = MarlinNativeInitializerHelper.getInstance().init()
        .subscribe(this::startObservingDownloads, new LogErrorConsumer());
    } else {
      DownloadNotificationsServiceComponent component = DaggerDownloadNotificationsServiceComponent
        .builder()
        .appComponent(App.getApp().getAppComponent())
        .build();
      // Injection must come before the next line, which reads downloadRepository.
      component.inject(this);

      downloadSubscription = downloadRepository.observeDownload()
        .filter((Predicate<DownloadItem>) downloadItem -> downloadItem.getItemType() == 12)
        .subscribe(downloadItem -> {
          String fileName = TextUtils.defaultIfEmpty(downloadItem.getFileName(), "");

          showDownloadNotification(fileName, downloadItem.getItemState(), downloadItem.getDownloadProgress(), downloadItem.getDownloadGuid());
        }, new LogErrorConsumer());
    }
  }

  // itemState 3 means the file is still downloading, 1 means it has been downloaded
  private void showDownloadNotification(String fileName, int itemState, int progress, String downloadGuid) {
    // The id is looked up in order: the tracked in-progress item, then the remembered id, then a
    // fresh one. Example: the first update for GUID A, with nextNotificationId at 100, gets id 100
    // and the counter becomes 101. Later updates for A find 100 in activeDownloads.
    int notificationId = -1;

    NotificationItem item = activeDownloads.get(downloadGuid);
    if (item != null) {
      notificationId = item.getId();
    }

    if (notificationId < 0 && notificationIds.containsKey(downloadGuid)) {
      notificationId = notificationIds.get(downloadGuid);
    }

    if (notificationId < 0) {
      notificationId = nextNotificationId;
      nextNotificationId++;
    }

    // Only states 3 and 1 store the id. Any other state uses its id once without storing it.
    if (itemState == 3 || itemState == 1) {
      notificationIds.put(downloadGuid, notificationId);
    }

    item = new NotificationItem(notificationId, fileName, itemState, progress, downloadGuid);
    // Any state other than 3 ends the download. Only state 1 counts as success and posts a
    // "downloaded" notification.
    boolean finished = itemState != 3;
    boolean downloadComplete = itemState == 1;

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

    if (finished) {
      activeDownloads.remove(downloadGuid);
      // If the ending download held the foreground slot, the slot passes to whichever remaining
      // download the HashMap iterates first. That download's tagged notification is cancelled and
      // shown again through startForeground under the same id.
      if (notificationId == foregroundNotificationId) {
        stopForeground(true);
        if (activeDownloads.size() > 0) {
          String activeKey = activeDownloads.keySet().iterator().next();
          NotificationItem activeItem = activeDownloads.get(activeKey);
          foregroundNotificationId = activeItem.getId();
          notificationManager.cancel(activeKey, activeItem.getId());
          Notification activeNotification = buildNotification(activeItem);
          startForeground(activeItem.getId(), activeNotification);
        } else {
          foregroundNotificationId = -1;
        }
      } else if (!downloadComplete) {
        // An ending that is not a success, and was not in the foreground, just has its tagged
        // notification cancelled.
        notificationManager.cancel(downloadGuid, notificationId);
      }

      if (downloadComplete) {
        Notification notification = buildNotification(item);
        // Posted with the GUID as tag, which is a different key from the untagged foreground
        // notification that stopForeground(true) removed.
        notificationManager.notify(downloadGuid, notificationId, notification);
      }

      notificationBuilders.remove(downloadGuid);
    } else {
      Notification notification = buildNotification(item);

      // The first in-progress download, or the one already in the foreground, becomes or stays
      // foreground. Every other download is posted on its own, with the GUID as tag.
      if (activeDownloads.size() == 0 || notificationId == foregroundNotificationId) {
        foregroundNotificationId = notificationId;
        startForeground(notificationId, notification);
      } else {
        notificationManager.notify(downloadGuid, notificationId, notification);
      }

      // The put happens after the size check, so the first download sees an empty map and takes
      // the foreground slot.
      activeDownloads.put(downloadGuid, item);
    }
  }

  private Notification buildNotification(NotificationItem item) {
    Intent startIntent = new Intent(this, MainActivity.class);
    startIntent.putExtra("OPEN_DOWNLOADS_FRAGMENT_KEY", true);

    // Request code 1000 and the flags are the same for every item, so all notifications share one
    // PendingIntent that opens the downloads screen.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, startIntent,
      Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);

    NotificationCompat.Builder builder;
    // In-progress items reuse their cached builder. Any other state drops the cached builder and
    // starts a new one, so the ongoing flag and progress bar do not carry over.
    if (item.getState() == 3) {
      if (notificationBuilders.containsKey(item.getGuid())) {
        builder = notificationBuilders.get(item.getGuid());
      } else {
        builder = new NotificationCompat.Builder(this);
      }
    } else {
      notificationBuilders.remove(item.getGuid());
      builder = new NotificationCompat.Builder(this);
    }

    builder
      .setContentText(item.getFileName())
      .setContentIntent(pendingIntent)
      .setAutoCancel(true);

    // showDownloadNotification calls this only with items in state 1 or 3, so every built
    // notification gets one of these two icon and title sets.
    if (item.getState() == 1) {
      builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
        .setContentTitle(getString(R.string.file_downloaded))
        .setOngoing(false);
    } else if (item.getState() == 3) {
      // The progress bar has a maximum of 100, so the progress value is read as a percentage from
      // 0 to 100.
      builder.setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(getString(R.string.file_downloading))
        .setProgress(100, item.getProgress(), false)
        .setOngoing(true);

      // Cached so that the next progress update for this GUID edits this builder.
      notificationBuilders.put(item.getGuid(), builder);
    }

    return builder.build();
  }
}
