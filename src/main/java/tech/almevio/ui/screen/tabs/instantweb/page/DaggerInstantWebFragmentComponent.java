/*
 * Wires the instant-web screen's dependencies. A Builder collects an AppComponent, which is
 * required, and an InstantWebModule, which is created if absent. initialize stores them and builds
 * one memoized InstantWebAnalytics provider. inject fills an InstantWebFragment's presenter and
 * leak watcher fields, building a new InstantWebPresenter on every call from AppComponent lookups
 * plus the shared analytics instance. Each AppComponent lookup is null-checked, so a null from the
 * parent component throws NullPointerException at injection time.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;

public final class DaggerInstantWebFragmentComponent implements InstantWebComponent {
    private AppComponent appComponent;

    private Provider<InstantWebAnalytics> instantWebAnalyticsProvider;

    private AnalyticsCoreProvider analyticsCoreProvider;

    private DaggerInstantWebFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Argument order must match InstantWebPresenter's constructor: schedulers, parser repository,
     * settings, instant-web repository, analytics, text-to-speech, leak watcher.
     */
    private InstantWebPresenter createPresenter() {
        return new InstantWebPresenter(
                Preconditions.checkNotNull(
                        appComponent.schedulerProvider(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.parserRepository(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.settingsRepository(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.instantWebRepository(),
                        "Cannot return null from a non-@Nullable component method"),
                instantWebAnalyticsProvider.get(),
                Preconditions.checkNotNull(
                        appComponent.textToSpeechManager(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.leakWatcher(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        // AnalyticsCoreProvider does not call appComponent.analyticsCore() until the analytics
        // factory first asks for it.
        this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
        // DoubleCheck makes this provider lazy and memoizing. The module's
        // provideInstantWebAnalytics runs on the first get, and every presenter this component
        // builds reuses that result.
        this.instantWebAnalyticsProvider =
                dagger.internal.DoubleCheck.provider(
                        InstantWebModule_ProvideInstantWebAnalyticsFactory.create(
                                builder.instantWebModule, analyticsCoreProvider));
    }

    @Override
    public void inject(InstantWebFragment fragment) {
        injectFragment(fragment);
    }

    private InstantWebFragment injectFragment(InstantWebFragment instance) {
        // The presenter is injected before the leak watcher. The leak watcher passed here is
        // looked up from appComponent again, separately from the lookup made for the presenter.
        InstantWebFragment_MembersInjector.injectPresenter(instance, createPresenter());
        InstantWebFragment_MembersInjector.injectLeakWatcher(
                instance,
                Preconditions.checkNotNull(appComponent.leakWatcher(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private InstantWebModule instantWebModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing module is replaced with a new one, but a missing AppComponent throws
         * IllegalStateException, so appComponent must be called before build.
         */
        public InstantWebComponent build() {
            if (instantWebModule == null) {
                this.instantWebModule = new InstantWebModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerInstantWebFragmentComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected when it is set, not later at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder instantWebModule(InstantWebModule instantWebModule) {
            this.instantWebModule = Preconditions.checkNotNull(instantWebModule);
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
            // Runs each time the analytics factory needs an AnalyticsCore. Because that factory is
            // wrapped in DoubleCheck, this normally happens once per component.
            return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
