/*
 * Builds the object graph for the search-settings screen and injects its presenter. Builder
 * collects an AppComponent and a SettingsSearchModule, and build() rejects either one if it is
 * missing. initialize() then wires the providers. The services data and the analytics object are
 * wrapped in DoubleCheck, so one component instance creates each of them once and reuses it. A new
 * presenter is built on every inject call, from the app-level scheduler and repository plus those
 * two cached objects. AnalyticsCoreProvider asks the AppComponent again on each get().
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.data.SearchServicesData;

public final class DaggerSettingsSearchActivityComponent implements SettingsSearchComponent {
  private AppComponent appComponent;

  /**
   * Cached per component by DoubleCheck, so every presenter made by this component shares one
   * SearchServicesData.
   */
  private Provider<SearchServicesData> searchServicesProvider;

  private AnalyticsCoreProvider analyticsCoreProvider;

  private Provider<SettingsSearchAnalytics> analyticsProvider;

  private DaggerSettingsSearchActivityComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh presenter on every call. A null scheduler or repository from the app component
   * fails here with the message given, instead of failing later inside the presenter.
   */
  private SettingsSearchPresenter providePresenter() {
    return new SettingsSearchPresenter(
        Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method"),
        searchServicesProvider.get(),
        analyticsProvider.get());
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck makes the module factory run only on the first get(). This keeps the resource
    // arrays from being read again for each injection.
    this.searchServicesProvider = DoubleCheck.provider(SettingsSearchModule_ProvideSearchServiceDataFactory.create(builder.settingsSearchModule));
    // AnalyticsCore is passed to the analytics factory through this provider, so it is read from
    // the app component only when analytics is first built.
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    this.analyticsProvider = DoubleCheck.provider(SettingsSearchModule_ProvideAnalyticsFactory.create(builder.settingsSearchModule, analyticsCoreProvider));
  }

  @Override
  public void inject(SettingsSearchActivity delegate) {
    injectSettingsSearchActivity(delegate);
  }

  /**
   * The presenter is created and assigned directly through the static injector method, without
   * going through a MembersInjector instance.
   */
  private SettingsSearchActivity injectSettingsSearchActivity(SettingsSearchActivity instance) {
    SettingsSearchActivity_MembersInjector.injectSettingsSearchActivityPresenter(instance, providePresenter());
    return instance;
  }

  public static final class Builder {
    private SettingsSearchModule settingsSearchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both setters must be called before build(). Otherwise an IllegalStateException names the
     * missing type.
     */
    public SettingsSearchComponent build() {
      if (settingsSearchModule == null) {
        throw new IllegalStateException(SettingsSearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsSearchActivityComponent(this);
    }

    public Builder settingsSearchModule(SettingsSearchModule settingsSearchModule) {
      this.settingsSearchModule = Preconditions.checkNotNull(settingsSearchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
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
      // The core is fetched from the AppComponent on each call. A null value throws with this
      // message.
      return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
