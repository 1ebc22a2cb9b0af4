/*
 * Builds the object graph for the instant-web settings screen. The builder collects a required app
 * component and an optional module, which gets a default when absent, and the constructor sets up
 * the providers once. The analytics-core provider reads from the app component on every get. The
 * analytics factory is wrapped so that one analytics instance is shared for the component's
 * lifetime. Each inject call builds a fresh presenter from app-component services plus that shared
 * analytics object, then stores it on the activity through the members injector.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsInstantWebActivityComponent implements SettingsInstantWebActivityComponent {
  /**
   * Memoised by DoubleCheck, so every presenter this component creates receives the same
   * InstantWebAnalytics instance.
   */
  private Provider<InstantWebAnalytics> analyticsProvider;

  private AppComponent appComponent;

  private AnalyticsCoreProvider analyticsCoreProvider;

  private DaggerSettingsInstantWebActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // Created before the analytics provider because that factory captures it, and it puts off the
    // app-component lookup until analytics is first requested.
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    this.analyticsProvider =
        DoubleCheck.provider(
            SettingsInstantWebModule_ProvideAnalyticsFactory.create(
                builder.settingsInstantWebModule, analyticsCoreProvider));
  }

  @Override
  public void inject(SettingsInstantWebActivity activity) {
    injectSettingsInstantWebActivity(activity);
  }

  /**
   * Builds a new presenter on every call, so injecting the same activity twice replaces its
   * presenter with a different object, though both share one analytics instance.
   */
  private SettingsInstantWebActivity injectSettingsInstantWebActivity(
      SettingsInstantWebActivity instance) {
    SettingsInstantWebActivity_MembersInjector.injectPresenter(
        instance, createSettingsInstantWebActivityPresenter());
    return instance;
  }

  private SettingsInstantWebActivityPresenter createSettingsInstantWebActivityPresenter() {
    // Each app-component result is null-checked here, so a null scheduler, repository or plugin
    // manager fails with NullPointerException at creation time rather than later inside the
    // presenter.
    return new SettingsInstantWebActivityPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.settingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.pluginManager(),
            "Cannot return null from a non-@Nullable component method"),
        analyticsProvider.get());
  }

  public static final class Builder {
    private SettingsInstantWebModule settingsInstantWebModule;

    private AppComponent appComponent;

    private Builder() {}

    @Deprecated
    public Builder activityViewModule(ActivityViewModule activityViewModule) {
      Preconditions.checkNotNull(activityViewModule);
      return this;
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder settingsInstantWebModule(SettingsInstantWebModule settingsInstantWebModule) {
      this.settingsInstantWebModule = Preconditions.checkNotNull(settingsInstantWebModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The module is created with its no-argument constructor when it was never set, while a
     * missing app component makes build throw IllegalStateException naming that class; the setters
     * reject an explicit null earlier through checkNotNull.
     */
    public SettingsInstantWebActivityComponent build() {
      if (settingsInstantWebModule == null) {
        this.settingsInstantWebModule = new SettingsInstantWebModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsInstantWebActivityComponent(this);
    }
  }

  /**
   * Asks the app component for the analytics core on each get without caching it, and throws
   * NullPointerException if that call returns null; sharing happens only in the DoubleCheck
   * wrapper.
   */
  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsCore get() {
      return Preconditions.checkNotNull(
          appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
