/*
 * Sets the downloadRepository field of a DownloadNotificationsService. injectMembers takes the
 * value from the stored Provider. The static setter takes it directly and is the path that
 * DaggerDownloadNotificationsServiceComponent uses.
 */
package tech.almevio.interactor.downloads.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.downloads.DownloadRepository;

public final class DownloadNotificationsService_MembersInjector implements MembersInjector<DownloadNotificationsService> {
  /**
   * Queried once per injectMembers call. This class does not keep the instance it returns.
   */
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DownloadNotificationsService_MembersInjector(Provider<DownloadRepository> downloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  public static MembersInjector<DownloadNotificationsService> create(Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DownloadNotificationsService_MembersInjector(downloadRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadNotificationsService instance) {
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  public static void injectDownloadRepository(DownloadNotificationsService instance, DownloadRepository downloadRepository) {
    // Writes the package-private field directly, so this class has to stay in the service's
    // package.
    instance.downloadRepository = downloadRepository;
  }
}
