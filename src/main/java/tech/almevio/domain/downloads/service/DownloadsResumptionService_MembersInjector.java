/*
 * Writes the two @Inject fields of DownloadsResumptionService. The static inject methods assign
 * one field each, and DaggerDownloadsResumptionServiceComponent calls them with values from
 * AppComponent. injectMembers does the same job using values taken from the two providers stored
 * at construction.
 */
package tech.almevio.domain.downloads.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.downloads.DownloadRepository;

public final class DownloadsResumptionService_MembersInjector implements MembersInjector<DownloadsResumptionService> {

    private final Provider<DownloadRepository> downloadRepositoryProvider;
    private final Provider<SchedulersProvider> schedulersProviderProvider;

    public DownloadsResumptionService_MembersInjector(Provider<DownloadRepository> downloadRepositoryProvider, Provider<SchedulersProvider> schedulersProviderProvider) {
        this.downloadRepositoryProvider = downloadRepositoryProvider;
        this.schedulersProviderProvider = schedulersProviderProvider;
    }

    public static MembersInjector<DownloadsResumptionService> create(Provider<DownloadRepository> downloadRepositoryProvider,
                            Provider<SchedulersProvider> schedulersProviderProvider) {
        return new DownloadsResumptionService_MembersInjector(downloadRepositoryProvider,
                schedulersProviderProvider);
    }

    /**
     * Assigns the package-private field directly, which works only because this class is in the
     * service's package.
     */
    public static void injectDownloadRepository(DownloadsResumptionService instance, DownloadRepository downloadRepository) {
        instance.downloadRepository = downloadRepository;
    }

    public static void injectSchedulersProvider(DownloadsResumptionService instance, SchedulersProvider schedulersProvider) {
        instance.schedulersProvider = schedulersProvider;
    }

    @Override
    public void injectMembers(DownloadsResumptionService instance) {
        // Each injectMembers call asks both providers again, so whether a service gets a new or a
        // shared object depends on each provider.
        injectDownloadRepository(instance, this.downloadRepositoryProvider.get());
        injectSchedulersProvider(instance, this.schedulersProviderProvider.get());
    }
}
