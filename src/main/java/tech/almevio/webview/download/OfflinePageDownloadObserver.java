/*
 * Receives start, finish and error events for offline page saves, keyed by page URL.
 */
package tech.almevio.webview.download;

public interface OfflinePageDownloadObserver {
    void onLoadError(String url, int offlinePageDownloadErrorCode);

    void onLoadFinish(String url, String title, String filePath);

    void onLoadStart(String url, String title, String filePath);

}
