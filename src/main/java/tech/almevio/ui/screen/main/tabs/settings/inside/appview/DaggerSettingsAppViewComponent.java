/*
 * Implements SettingsAppViewComponent by wiring SettingsAppViewActivity to its dependencies. The
 * Builder collects the AppComponent and module, and initialize sets up the providers once. Each
 * inject call builds a new SettingsAppViewPresenter from AppComponent services, the shared
 * analytics instance and a new SettingsAppViewResultProxy. It then stores that presenter in the
 * activity's presenter field.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsAppViewComponent implements SettingsAppViewComponent {
  /**
   * Source of the scheduler provider, settings repository and analytics core. A null from any of
   * these methods fails with NullPointerException from Preconditions.
   */
  private AppComponent appComponent;

  private Provider<SettingsAppViewAnalytics> analyticsProvider;

  private AnalyticsCoreProvider analyticsCoreProvider;

  private DaggerSettingsAppViewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.component;
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.component);
    // DoubleCheck caches the first value, so every presenter built by this component shares one
    // SettingsAppViewAnalytics. AnalyticsCore is read from the AppComponent only when that first
    // value is made.
    this.analyticsProvider =
        DoubleCheck.provider(
            SettingsAppViewModule_ProvideSettingsAppViewAnalyticsFactory.create(
                builder.module, analyticsCoreProvider));
  }

  @Override
  public void inject(SettingsAppViewActivity settingsAppViewActivity) {
    injectActivity(settingsAppViewActivity);
  }

  private SettingsAppViewActivity injectActivity(SettingsAppViewActivity instance) {
    // createPresenter runs on every inject call, so injecting the same activity twice replaces its
    // presenter and result proxy with new ones.
    SettingsAppViewActivity_MembersInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  private SettingsAppViewPresenter createPresenter() {
    // The result proxy is created here, not through a provider, so each presenter gets its own
    // proxy. The presenter hands it to the activity through registerActivityResultProxy on load.
    return new SettingsAppViewPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.settingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        analyticsProvider.get(),
        new SettingsAppViewResultProxy());
  }

  public static final class Builder {
    private AppComponent component;

    private SettingsAppViewModule module;

    private Builder() {}

    /**
     * Checks the argument for null and does not keep it, so passing a module here has no effect on
     * what is built.
     */
    @Deprecated
    public Builder activityViewModule(ActivityViewModule activityViewModule) {
      Preconditions.checkNotNull(activityViewModule);
      return this;
    }

    public Builder appComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Optional: build supplies a new SettingsAppViewModule when this is not called.
     */
    public Builder settingsAppViewModule(SettingsAppViewModule settingsAppViewModule) {
      this.module = Preconditions.checkNotNull(settingsAppViewModule);
      return this;
    }

    public SettingsAppViewComponent build() {
      if (module == null) {
        this.module = new SettingsAppViewModule();
      }
      // AppComponent has no default, so building without appComponent throws IllegalStateException
      // naming the missing type.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new tech.almevio.ui.screen.main.tabs.settings.inside.appview.DaggerSettingsAppViewComponent(this);
    }
  }

  /**
   * Adapts AppComponent.analyticsCore to a Provider and checks the returned value for null on each
   * get.
   */
  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AnalyticsCore getAnalyticsCore() {
      return Preconditions.checkNotNull(
          appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AnalyticsCore get() {
      return getAnalyticsCore();
    }
  }
}
