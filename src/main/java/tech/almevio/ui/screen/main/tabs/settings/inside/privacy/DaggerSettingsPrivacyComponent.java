/*
 * Builds the dependency graph for the privacy settings screen. The Builder collects an
 * AppComponent and a SettingsPrivacyModule, and the constructor wires the providers once. Each
 * inject call then creates a fresh SettingsPrivacyPresenter and stores it into the activity. The
 * scheduler, repositories and analytics core come from the AppComponent, while the analytics
 * wrapper is memoized per component, so every presenter built by one component shares it. The
 * AppComponent must be set before build, or build throws.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsPrivacyComponent implements SettingsPrivacyComponent {
  /**
   * Source of the scheduler, the repositories and the analytics core; copied from the builder
   * during initialize.
   */
  private AppComponent appComponent;

  private AnalyticsCoreProvider analyticsCoreProvider;

  /**
   * Wrapped in DoubleCheck, so the first get builds the SettingsPrivacyAnalytics and later calls
   * return that same instance for the life of this component.
   */
  private Provider<SettingsPrivacyAnalytics> analyticsProvider;

  private DaggerSettingsPrivacyComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private SettingsPrivacyActivity injectActivity(SettingsPrivacyActivity instance) {
    // A new presenter is created on each call; nothing here caches it.
    SettingsPrivacyActivity_MembersInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  private SettingsPrivacyPresenter createPresenter() {
    // Each AppComponent value is null-checked and throws NullPointerException with the given
    // message if the AppComponent returns null; the result proxy is a new instance per presenter.
    return new SettingsPrivacyPresenter(
        Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.historyRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.browserRepository(), "Cannot return null from a non-@Nullable component method"),
        new SettingsPrivacyActivityResultProxy(),
        analyticsProvider.get());
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    // The module is always non-null here because build substitutes a default one when none was
    // given.
    this.analyticsProvider = DoubleCheck.provider(SettingsPrivacyModule_ProvideAnalyticsFactory.create(builder.settingsPrivacyModule, analyticsCoreProvider));
  }

  @Override
  public void inject(SettingsPrivacyActivity activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private SettingsPrivacyModule settingsPrivacyModule;

    private AppComponent appComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only null-checked and then dropped; nothing from it reaches the component.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder activityViewModule(ActivityViewModule activityViewModule) {
      // Same as activityModule: the argument is checked for null and not stored.
      Preconditions.checkNotNull(activityViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SettingsPrivacyComponent build() {
      // Leaving out settingsPrivacyModule is allowed; a default instance is used.
      if (settingsPrivacyModule == null) {
        this.settingsPrivacyModule = new SettingsPrivacyModule();
      }
      if (appComponent == null) {
        // appComponent has no default, so a build without it fails with an IllegalStateException
        // naming AppComponent.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsPrivacyComponent(this);
    }

    public Builder settingsPrivacyModule(SettingsPrivacyModule settingsPrivacyModule) {
      this.settingsPrivacyModule = Preconditions.checkNotNull(settingsPrivacyModule);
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
      // Asks the AppComponent on every get rather than caching; because the analytics factory sits
      // behind DoubleCheck, this runs once per component for analytics.
      return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
