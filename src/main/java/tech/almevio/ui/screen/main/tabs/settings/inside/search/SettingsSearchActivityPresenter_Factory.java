/*
 * Builds SettingsSearchPresenter instances from four providers. get() and provideInstance() pull
 * one value from each provider and call the constructor, so each call gives a new presenter.
 * newSettingsSearchActivityPresenter takes values that are already resolved instead of providers.
 * Its analytics argument is typed as Object and cast to SettingsSearchAnalytics.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.screen.main.tabs.settings.data.SearchServicesData;

public final class SettingsSearchActivityPresenter_Factory implements Factory<SettingsSearchPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SearchServicesData> searchServicesProvider;

  private final Provider<SettingsSearchAnalytics> analyticsProvider;

  public SettingsSearchActivityPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SearchServicesData> searchServicesProvider,
      Provider<SettingsSearchAnalytics> analyticsProvider) {
    this.schedulersProvider = schedulersProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.searchServicesProvider = searchServicesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SettingsSearchPresenter get() {
    // Nothing is cached here. Each get() returns a new presenter and calls get() once on every
    // provider.
    return provideInstance(schedulersProvider, settingsRepositoryProvider, searchServicesProvider, analyticsProvider);
  }

  public static SettingsSearchPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SearchServicesData> searchServicesProvider,
      Provider<SettingsSearchAnalytics> analyticsProvider) {
    // The providers are read in constructor-argument order: schedulers, repository, services data,
    // analytics.
    return new SettingsSearchPresenter(
        schedulersProvider.get(), settingsRepositoryProvider.get(), searchServicesProvider.get(), analyticsProvider.get());
  }

  public static SettingsSearchActivityPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SearchServicesData> searchServicesProvider,
      Provider<SettingsSearchAnalytics> analyticsProvider) {
    return new SettingsSearchActivityPresenter_Factory(
        schedulersProvider, settingsRepositoryProvider, searchServicesProvider, analyticsProvider);
  }

  /**
   * The cast on analytics throws ClassCastException if the object is not a
   * SettingsSearchAnalytics.
   */
  public static SettingsSearchPresenter newSettingsSearchActivityPresenter(
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      SearchServicesData searchServicesData,
      Object analytics) {
    return new SettingsSearchPresenter(
        schedulersProvider, settingsRepository, searchServicesData, (SettingsSearchAnalytics) analytics);
  }
}
