/*
 * Saves a tab's web contents as an offline page into the storage directory and forwards the native
 * downloader's progress to a LoadingListener. The native downloader is created only when native
 * initialization reports success, so savePage does nothing until then. Load callbacks arrive as
 * url, title, filename and are reordered to url, filename, title for the listener. Deletion treats
 * the item's file name as the file path.
 */
package tech.almevio.interactor.downloads;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.Callable;

import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.webview.MarlinNativeInitializer;
import tech.almevio.webview.download.NativeOfflinePageDownloader;
import tech.almevio.webview.download.OfflinePageDownloadObserver;
import tech.almevio.webview.tab.MarlinTab;

class OfflinePageSaver implements MarlinNativeInitializer.MarlinNativeInitializerResultListener,
  OfflinePageDownloadObserver {

  private NativeOfflinePageDownloader downloader;
  private File file;
  private final LoadingListener listener;

  OfflinePageSaver(File file, final LoadingListener listener) {
    this.file = file;
    MarlinNativeInitializer.getInstance().addInitializationListener(this);
    this.listener = listener;
  }

  Observable<Boolean> deleteFileAsync(DownloadItem item) {
    return Observable.fromCallable((Callable<Boolean>) () -> deleteFile(item));
  }

  void savePage(MarlinTab marlinTab) {
    if (downloader == null) return;

    downloader.save(marlinTab.getWebContents());
  }

  boolean deleteFile(DownloadItem item) {
    // An empty name gives false without touching the file system; otherwise File.delete decides
    // the result, which is false when nothing was deleted.
    if (TextUtils.isEmpty(item.getFileName())) return false;

    final File file = new File(item.getFileName());

    return file.delete();
  }

  @Override
  public void onLoadError(String url, int error) {
    listener.loadingError(url, error);
  }

  @Override
  public void onLoadFinish(String url, String title, String filename) {
    listener.loadingFinished(url, filename, title);
  }

  @Override
  public void onLoadStart(String url, String title, String filename) {
    listener.loadingStarted(url, filename, title);
  }

  @Override
  public void onNativeInitializationFailed() {
    // NO-OP
  }

  @Override
  public void onNativeInitializationSuccessful() {

    // The downloader writes into the absolute path of the storage directory and reports back to
    // this object.
    downloader = new NativeOfflinePageDownloader(file.getAbsolutePath(), this);
  }
}
