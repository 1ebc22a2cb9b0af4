/*
 * Builds MainActivity's dependencies and injects them into the activity. The Builder collects a
 * MainActivityModule and an AppComponent. initialize then wraps the module's providers in caching
 * providers. Each inject call builds a fresh MainActivityPresenter from AppComponent services plus
 * the cached BottomBarAnalytics and SharingDelegate, then sets the presenter and leak watcher on
 * the activity. A component exists only through build, which runs initialize in the constructor,
 * so every provider field is filled before inject can be called.
 */
package tech.almevio.ui.screen.main;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.sharing.SharingDelegate;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerMainActivityComponent implements MainActivityComponent {
    /**
     * Cached through DoubleCheck, so every presenter made by this component shares one
     * BottomBarAnalytics.
     */
    private Provider<BottomBarAnalytics> analyticsProvider;
    private AnalyticsCoreProvider analyticsCoreProvider;
    private Provider<SharingDelegate> sharingDelegateProvider;
    private AppComponent appComponent;

    private DaggerMainActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The presenter is set before the leak watcher; a null leak watcher from AppComponent throws
     * NullPointerException instead of being stored.
     */
    private MainActivity injectActivity(MainActivity instance) {
        MainActivity_MembersInjector.injectPresenter(instance, createPresenter());
        MainActivity_MembersInjector.injectLeakWatcher(
                instance, Preconditions.checkNotNull(appComponent.leakWatcher(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Arguments follow the presenter constructor's parameter order, and each AppComponent getter
     * is null-checked. A new presenter is created per call, so injecting twice gives two
     * presenters that share one analytics object and one sharing delegate.
     */
    private MainActivityPresenter createPresenter() {
        return new MainActivityPresenter(
                Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.browserRepository(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.historyRepository(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.keyboardInfoBroadcaster(), "Cannot return null from a non-@Nullable component method"),
                analyticsProvider.get(),
                Preconditions.checkNotNull(appComponent.textToSpeechManager(), "Cannot return null from a non-@Nullable component method"),
                sharingDelegateProvider.get());
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        // AnalyticsCoreProvider asks AppComponent on each get; because the analytics provider
        // below is wrapped in DoubleCheck, it is asked at most once per component.
        this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
        this.analyticsProvider = DoubleCheck.provider(MainActivityModule_ProvideAnalyticsFactory.create(builder.mainActivityModule, analyticsCoreProvider));
        // The SharingDelegate is built from the module's activity, and this cached instance lives
        // as long as the component.
        this.sharingDelegateProvider = DoubleCheck.provider(MainActivityModule_ProvideSharingDelegateFactory.create(builder.mainActivityModule));
    }

    @Override
    public void inject(MainActivity activity) {
        injectActivity(activity);
    }

    public static final class Builder {
        private MainActivityModule mainActivityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Either missing part throws IllegalStateException naming its class; for example, a
         * builder given only an AppComponent fails on the MainActivityModule check first.
         */
        public MainActivityComponent build() {
            if (mainActivityModule == null) {
                throw new IllegalStateException(MainActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMainActivityComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component.
         */
        @Deprecated
        public Builder activityViewModule(ActivityViewModule activityViewModule) {
            // Only rejects null; the argument is not stored.
            Preconditions.checkNotNull(activityViewModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * A null argument throws immediately, so build's null check only catches a setter that was
         * never called.
         */
        public Builder mainActivityModule(MainActivityModule mainActivityModule) {
            this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Adapts AppComponent's analyticsCore getter to a Provider so the analytics factory can accept
     * it; it fetches on every get and caches nothing.
     */
    private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
        private final AppComponent appComponent;

        AnalyticsCoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AnalyticsCore getAnalyticsCore() {
            return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
        }

        @Override
        public AnalyticsCore get() {
            return getAnalyticsCore();
        }
    }
}
