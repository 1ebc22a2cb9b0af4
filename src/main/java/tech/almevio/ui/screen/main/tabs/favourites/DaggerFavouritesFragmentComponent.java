/*
 * Wires FavouritesFragment. inject gives the fragment a new FavouritesPresenter built from the app
 * component's scheduler, browser and history sources plus an analytics logger. The Builder must
 * receive an AppComponent before build, while the FavouritesModule is optional and defaults to a
 * new instance. initialize runs once in the constructor and wraps the module's analytics factory
 * in DoubleCheck, so one logger is created on first use and then reused by every presenter this
 * component builds.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;

public final class DaggerFavouritesFragmentComponent implements FavouritesComponent {
    /**
     * Memoized by DoubleCheck: the first get creates the logger, and later calls return that same
     * instance.
     */
    private Provider<FavouritesAnalyticsLogger> analyticsProvider;
    private AppComponent appComponent;
    private AnalyticsCoreProvider analyticsCoreProvider;

    private DaggerFavouritesFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(FavouritesFragment fragment) {
        injectFavouritesFragment(fragment);
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        // Queries analyticsCore from the app component on each get instead of once here.
        this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
        this.analyticsProvider =
            dagger.internal.DoubleCheck.provider(
                FavouritesFragmentModule_ProvideFavouritesAnalyticsFactory
                    .create(builder.favouritesModule, analyticsCoreProvider));
    }

    private FavouritesFragment injectFavouritesFragment(FavouritesFragment instance) {
        // Each inject call builds a new presenter; only the analytics logger is shared between
        // them.
        FavouritesFragment_MembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    /**
     * Each app-component getter result is checked, so a null dependency fails here with
     * NullPointerException before the presenter is built.
     */
    private FavouritesPresenter createPresenter() {
        return new FavouritesPresenter(
            dagger.internal.Preconditions.checkNotNull(
                appComponent.schedulerProvider(),
                "Cannot return null from a non-@Nullable component method"),
            dagger.internal.Preconditions.checkNotNull(
                appComponent.browserRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dagger.internal.Preconditions.checkNotNull(
                appComponent.historyRepository(),
                "Cannot return null from a non-@Nullable component method"),
            analyticsProvider.get());
    }

    public static final class Builder {
        private FavouritesModule favouritesModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing module is filled in with a default, but a missing AppComponent throws
         * IllegalStateException naming that type.
         */
        public FavouritesComponent build() {
            if (favouritesModule == null) {
                this.favouritesModule = new FavouritesModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerFavouritesFragmentComponent(this);
        }

        public Builder favouritesFragmentModule(FavouritesModule favouritesModule) {
            // A null argument is rejected at once rather than at build time.
            this.favouritesModule = dagger.internal.Preconditions.checkNotNull(favouritesModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
        private final AppComponent appComponent;

        AnalyticsCoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AnalyticsCore get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.analyticsCore(),
                "Cannot return null from a non-@Nullable component method");
        }
    }
}
