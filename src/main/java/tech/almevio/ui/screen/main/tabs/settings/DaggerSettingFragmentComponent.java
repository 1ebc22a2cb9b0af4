/*
 * Assembles SettingsFragment's dependencies from an AppComponent and a SettingsModule set on its
 * Builder, and build() refuses to proceed unless both are set. The SettingsData and
 * SettingsAnalytics providers are wrapped in DoubleCheck, so one component instance hands out a
 * single instance of each. Each inject call builds a new SettingsPresenter with a new
 * SettingsActivityResultProxy. The nested AnalyticsProvider pulls AnalyticsCore from the
 * AppComponent only when the analytics provider is first asked.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.data.SettingsData;

/**
 * Component that injects SettingsFragment. Repository, schedulers and analytics come from
 * AppComponent, and settings data and analytics come from SettingsModule.
 */
public final class DaggerSettingFragmentComponent implements SettingsFragmentComponent {
    private Provider<SettingsData> settingsDataProvider;

    private AnalyticsProvider analyticsProvider;

    private Provider<SettingsAnalytics> settingsAnalyticsProvider;

    private AppComponent appComponent;

    /**
     * Assigns the presenter first and the analytics second, writing straight into the fragment's
     * fields.
     */
    private SettingsFragment injectFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectPresenter(instance, createPresenter());
        SettingsFragment_MembersInjector.injectAnalytics(
                instance, settingsAnalyticsProvider.get());
        return instance;
    }

    /**
     * Repository and schedulers are read from the AppComponent on every call, and a null from
     * either throws NullPointerException with the given message.
     */
    private SettingsPresenter createPresenter() {
        return new SettingsPresenter(
                Preconditions.checkNotNull(
                        appComponent.settingsRepository(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.schedulerProvider(),
                        "Cannot return null from a non-@Nullable component method"),
                settingsDataProvider.get(),
                new SettingsActivityResultProxy());
    }

    /**
     * analyticsProvider must exist before the analytics factory is created, because that factory
     * captures it.
     */
    private void initialize(final Builder builder) {

        this.appComponent = builder.component;
        this.settingsDataProvider = dagger.internal.DoubleCheck.provider(SettingsModule_ProvideSettingsDataFactory.create(builder.module));
        this.analyticsProvider = new AnalyticsProvider(builder.component);
        this.settingsAnalyticsProvider =
                dagger.internal.DoubleCheck.provider(
                        SettingsModule_ProvideSettingsAnalyticsFactory.create(
                                builder.module, analyticsProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(SettingsFragment fragment) {
        injectFragment(fragment);
    }

    public static final class Builder {
        private SettingsModule module;

        private AppComponent component;

        private Builder() {
        }

        /**
         * A missing module or component throws IllegalStateException naming the absent class.
         */
        public SettingsFragmentComponent build() {
            if (module == null) {
                throw new IllegalStateException(
                        SettingsModule.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingFragmentComponent(this);
        }

        public Builder settingsModule(SettingsModule settingsModule) {
            // Null is rejected at once by checkNotNull, not later in build().
            this.module = Preconditions.checkNotNull(settingsModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.component = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Fetches AnalyticsCore on every get; it is reused only through the DoubleCheck wrapper around
     * the analytics factory.
     */
    private static class AnalyticsProvider implements Provider<AnalyticsCore> {
        private final AppComponent appComponent;

        AnalyticsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AnalyticsCore get() {
            return Preconditions.checkNotNull(
                    appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reachable only from Builder.build, after both inputs were checked.
     */
    private DaggerSettingFragmentComponent(Builder builder) {
        initialize(builder);
    }
}
