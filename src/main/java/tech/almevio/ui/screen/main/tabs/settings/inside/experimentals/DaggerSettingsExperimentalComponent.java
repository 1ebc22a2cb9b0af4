/*
 * Wires the experimental settings screen: a Builder collects the AppComponent and the module,
 * initialize turns them into providers, and inject fills an activity's presenter and plugin
 * manager. Every dependency other than the analytics object is read from the AppComponent at
 * injection time and null-checked, so a null from it fails with a NullPointerException carrying
 * the given message. The analytics object is created once per component, on first request, and
 * reused by every presenter this component builds. Builder.build must see an AppComponent, or no
 * component is created.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsExperimentalComponent implements SettingsExperimentalComponent {
  /**
   * Memoized by DoubleCheck: the first get builds the analytics object through the module factory,
   * and later gets return that same instance.
   */
  private Provider<ExperimentalSettingsAnalytics> analyticsProvider;
  /**
   * Reads analyticsCore from the AppComponent on every get; only the memoizing wrapper around the
   * factory limits how often that happens.
   */
  private AnalyticsProvider analyticsCoreProvider;
  private AppComponent appComponent;

  private DaggerSettingsExperimentalComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // Created before analyticsProvider because the factory wrapped below takes it as its
    // AnalyticsCore source.
    this.analyticsCoreProvider = new AnalyticsProvider(builder.appComponent);
    this.analyticsProvider =
        DoubleCheck.provider(
            SettingsExperimentalModule_ProvideSettingsExperimentalAnalyticsFactory.create(
                builder.settingsExperimentalModule, analyticsCoreProvider));
  }

  @Override
  public void inject(SettingsExperimentalActivity settingsExperimentalActivity) {
    injectSettingsExperimentalActivity(settingsExperimentalActivity);
  }

  private SettingsExperimentalActivity injectSettingsExperimentalActivity(
      SettingsExperimentalActivity instance) {
    // Sets the presenter first, then the plugin manager; each inject call builds a fresh
    // presenter, while the analytics object it receives is shared.
    SettingsExperimentalActivity_MembersInjector.injectPresenter(
        instance, createPresenter());
    SettingsExperimentalActivity_MembersInjector.injectPluginManager(
        instance,
        Preconditions.checkNotNull(
            appComponent.pluginManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SettingsExperimentalPresenter createPresenter() {
    return new SettingsExperimentalPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.settingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.proxyInitializer(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.pluginManager(),
            "Cannot return null from a non-@Nullable component method"),
        analyticsProvider.get());
  }

  public static final class Builder {
    private SettingsExperimentalModule settingsExperimentalModule;
    private AppComponent appComponent;

    private Builder() {}

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder activityViewModule(ActivityViewModule activityViewModule) {
      Preconditions.checkNotNull(activityViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * A missing module is replaced by a default instance, but a missing AppComponent throws
     * IllegalStateException, since every binding here relies on it.
     */
    public SettingsExperimentalComponent build() {
      if (settingsExperimentalModule == null) {
        this.settingsExperimentalModule = new SettingsExperimentalModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsExperimentalComponent(this);
    }

    public Builder settingsExperimentalModule(SettingsExperimentalModule settingsExperimentalModule) {
      this.settingsExperimentalModule = Preconditions.checkNotNull(settingsExperimentalModule);
      return this;
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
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
