/*
 * Builds DownloadsPresenter from providers of its three constructor arguments.
 * DaggerDownloadsFragmentComponent wraps this factory in DoubleCheck, which limits construction to
 * once per component.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.downloads.DownloadRepository;

/**
 * Each get() fetches all three dependencies anew and builds a new DownloadsPresenter.
 */
public final class DownloadsFragmentPresenter_Factory implements Factory<DownloadsPresenter> {
    private final Provider<SchedulersProvider> schedulersProvider;
    private final Provider<DownloadRepository> downloadRepositoryProvider;
    private final Provider<SavedPageAnalytics> analyticsProvider;

    public DownloadsFragmentPresenter_Factory(
            Provider<SchedulersProvider> schedulersProvider,
            Provider<DownloadRepository> downloadRepositoryProvider,
            Provider<SavedPageAnalytics> analyticsProvider) {
        this.schedulersProvider = schedulersProvider;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DownloadsPresenter get() {
        // Resolves each dependency at call time; the analytics provider passed in by the component
        // is itself memoized.
        return provideInstance(schedulersProvider, downloadRepositoryProvider, analyticsProvider);
    }

    public static DownloadsPresenter provideInstance(
            Provider<SchedulersProvider> schedulersProvider,
            Provider<DownloadRepository> downloadRepositoryProvider,
            Provider<SavedPageAnalytics> analyticsProvider) {
        // Arguments are fetched in constructor order: schedulers, then repository, then analytics.
        return new DownloadsPresenter(
                schedulersProvider.get(), downloadRepositoryProvider.get(), analyticsProvider.get());
    }

    /**
     * Called from initialize with the component's schedulers, repository and memoized analytics
     * providers.
     */
    public static DownloadsFragmentPresenter_Factory create(
            Provider<SchedulersProvider> schedulersProvider,
            Provider<DownloadRepository> downloadRepositoryProvider,
            Provider<SavedPageAnalytics> analyticsProvider) {
        return new DownloadsFragmentPresenter_Factory(
                schedulersProvider, downloadRepositoryProvider, analyticsProvider);
    }

    /**
     * Takes already-resolved values rather than providers. Analytics arrives as Object and is
     * cast, so anything other than SavedPageAnalytics throws ClassCastException.
     */
    public static DownloadsPresenter newDownloadsFragmentPresenter(
            SchedulersProvider schedulersProvider, DownloadRepository downloadRepository,
            Object analytics) {
        return new DownloadsPresenter(schedulersProvider, downloadRepository,
                (SavedPageAnalytics) analytics);
    }
}
