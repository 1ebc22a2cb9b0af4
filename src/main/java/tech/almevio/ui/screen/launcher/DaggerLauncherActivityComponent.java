/*
 * Builds the launcher screen's object graph. The Builder requires an AppComponent and supplies a
 * default LauncherActivityModule when none is given. initialize wires a cached FavouritesAnalytics
 * provider that fetches AnalyticsCore from the AppComponent only when first needed. inject gives
 * each LauncherActivity a new LauncherPresenter made from the AppComponent's scheduler provider
 * and settings repository plus the shared analytics object. If any AppComponent getter returns
 * null, Preconditions throws a NullPointerException when the activity is injected.
 */
package tech.almevio.ui.screen.launcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerLauncherActivityComponent implements LauncherComponent {
  private AppComponent appComponent;

  private Provider<FavouritesAnalytics> favouritesAnalytics;

  private AnalyticsCoreProvider analyticsCoreProvider;

  private DaggerLauncherActivityComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
    LauncherActivity_MembersInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * Runs once per inject call, so each activity gets its own presenter; only the
   * FavouritesAnalytics behind it is shared across calls on this component.
   */
  private LauncherPresenter createPresenter() {
    return new LauncherPresenter(
        Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method"),
        favouritesAnalytics.get());
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // Wrapping the AppComponent in a provider delays the analyticsCore() call until the analytics
    // object is first built.
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    // DoubleCheck caches the first result, so every presenter this component creates receives the
    // same FavouritesAnalytics.
    this.favouritesAnalytics = DoubleCheck.provider(LauncherActivityModule_ProvideFavouritesAnalyticsFactory.create(builder.launcherActivityModule, analyticsCoreProvider));
  }

  @Override
  public void inject(LauncherActivity activity) {
    injectLauncherActivity(activity);
  }

  public static final class Builder {
    private LauncherActivityModule launcherActivityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Only rejects null; the module is not stored and has no effect on the graph.
     */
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

    public Builder launcherActivityModule(LauncherActivityModule launcherActivityModule) {
      this.launcherActivityModule = Preconditions.checkNotNull(launcherActivityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * A missing LauncherActivityModule is replaced with a new one. A missing AppComponent throws,
     * because every dependency here comes from it.
     */
    public LauncherComponent build() {
      if (launcherActivityModule == null) {
        this.launcherActivityModule = new LauncherActivityModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLauncherActivityComponent(this);
    }
  }

  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsCore get() {
      return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
