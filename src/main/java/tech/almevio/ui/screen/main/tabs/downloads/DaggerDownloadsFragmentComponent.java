/*
 * Assembles the downloads screen's object graph from a DownloadsModule and an AppComponent
 * supplied through the Builder. initialize wraps the three AppComponent reads in small providers
 * and feeds them to the factory classes. It memoizes the analytics, presenter and file types
 * providers with DoubleCheck. inject then copies the presenter and file types provider into a
 * DownloadsFragment.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.ui.screen.main.tabs.downloads.adapter.FileTypesProvider;

/**
 * Component for the downloads screen. It wires the presenter and file types provider from
 * DownloadsModule, plus three bindings read from AppComponent.
 */
public final class DaggerDownloadsFragmentComponent implements DownloadsComponent {

    /**
     * Wrapped in DoubleCheck, so every get() on one component returns the same presenter.
     */
    private Provider<DownloadsPresenter> presenterProvider;

    private Provider<SavedPageAnalytics> downloadsAnalyticsProvider;

    private Provider<FileTypesProvider> fileTypesProviderProvider;

    private SchedulersProviderProvider schedulersProviderProvider;

    private DownloadRepositoryProvider downloadRepositoryProvider;

    private AnalyticsCoreProvider analyticsCoreProvider;

    private DaggerDownloadsFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(DownloadsFragment fragment) {
        injectDownloadsFragment(fragment);
    }

    /**
     * Repeated injects from the same component hand each fragment the same presenter and file
     * types provider instances.
     */
    private DownloadsFragment injectDownloadsFragment(DownloadsFragment instance) {
        DownloadsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
        DownloadsFragment_MembersInjector.injectFileTypesProvider(instance,
                fileTypesProviderProvider.get());
        return instance;
    }

    /**
     * The AppComponent-backed providers are built first because the factories created after them
     * take them as arguments. Analytics must also exist before the presenter factory that consumes
     * it.
     */
    private void initialize(final Builder builder) {
        this.schedulersProviderProvider = new SchedulersProviderProvider(builder.appComponent);
        this.downloadRepositoryProvider = new DownloadRepositoryProvider(builder.appComponent);
        this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
        // DoubleCheck.provider caches the first value the factory returns, so SavedPageAnalytics,
        // and through it AnalyticsCore, is resolved at most once per component.
        this.downloadsAnalyticsProvider = dagger.internal.DoubleCheck.provider(
                DownloadsFragmentModule_ProvideDownloadsAnalyticsFactory.create(
                        builder.downloadsFragmentModule, analyticsCoreProvider));
        this.presenterProvider = dagger.internal.DoubleCheck.provider(
                DownloadsFragmentPresenter_Factory.create(
                        schedulersProviderProvider, downloadRepositoryProvider,
                        downloadsAnalyticsProvider));
        this.fileTypesProviderProvider =
                dagger.internal.DoubleCheck.provider(
                        DownloadsFragmentModule_ProvideFileTypesProviderFactory.create(
                                builder.downloadsFragmentModule));
    }

    public static final class Builder {
        private DownloadsModule downloadsFragmentModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The module is optional and defaults to a new DownloadsModule. A missing AppComponent is
         * rejected here with IllegalStateException rather than later at injection time.
         */
        public DownloadsComponent build() {
            if (downloadsFragmentModule == null) {
                this.downloadsFragmentModule = new DownloadsModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerDownloadsFragmentComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on a null module, so passing null
         * explicitly cannot fall back to the default.
         */
        public Builder downloadsFragmentModule(DownloadsModule downloadsFragmentModule) {
            this.downloadsFragmentModule = Preconditions.checkNotNull(downloadsFragmentModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Reads the schedulers from AppComponent on each get(), throwing NullPointerException if it
     * returns null.
     */
    private static class SchedulersProviderProvider implements Provider<SchedulersProvider> {
        private final AppComponent appComponent;

        SchedulersProviderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SchedulersProvider get() {
            return Preconditions.checkNotNull(
                    appComponent.schedulerProvider(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as SchedulersProviderProvider, for the download repository consumed by the
     * presenter factory.
     */
    private static class DownloadRepositoryProvider implements Provider<DownloadRepository> {
        private final AppComponent appComponent;

        DownloadRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DownloadRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.downloadRepository(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern again, for the analytics core; only the analytics factory consumes it.
     */
    private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
        private final AppComponent appComponent;

        AnalyticsCoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AnalyticsCore get() {
            return Preconditions.checkNotNull(
                    appComponent.analyticsCore(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
