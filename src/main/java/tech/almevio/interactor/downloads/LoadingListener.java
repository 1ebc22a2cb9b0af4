/*
 * Receives offline page load start, finish and error callbacks, keyed by url.
 */
package tech.almevio.interactor.downloads;

interface LoadingListener {
  void loadingError(String url, int error);

  void loadingFinished(String url, String filename, String title);

  void loadingStarted(String url, String filename, String title);
}
