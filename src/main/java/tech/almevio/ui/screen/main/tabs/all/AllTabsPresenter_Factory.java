/*
 * Builds AllTabsPresenter instances from four providers. get() and the static provideInstance take
 * one value from each provider per call and pass them to the constructor, so each call yields a
 * new presenter. create wraps providers in a factory, and newAllTabsPresenter builds a presenter
 * from values already in hand.
 */
package tech.almevio.ui.screen.main.tabs.all;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;

public final class AllTabsPresenter_Factory implements Factory<AllTabsPresenter> {
  /**
   * Providers are stored rather than resolved, so dependencies are fetched only when a presenter
   * is built.
   */
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TabsAnalytics> tabsAnalyticsProvider;

  public AllTabsPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TabsAnalytics> tabsAnalyticsProvider) {
    this.schedulersProvider = schedulersProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.tabsAnalyticsProvider = tabsAnalyticsProvider;
  }

  @Override
  public AllTabsPresenter get() {
    return provideInstance(
        schedulersProvider, historyRepositoryProvider, settingsRepositoryProvider, tabsAnalyticsProvider);
  }

  public static AllTabsPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TabsAnalytics> tabsAnalyticsProvider) {
    return new AllTabsPresenter_Factory(
        schedulersProvider, historyRepositoryProvider, settingsRepositoryProvider, tabsAnalyticsProvider);
  }

  /**
   * tabsAnalytics is taken as Object and cast, so passing anything other than a TabsAnalytics
   * throws ClassCastException.
   */
  public static AllTabsPresenter newAllTabsPresenter(
      SchedulersProvider schedulersProvider,
      HistoryRepository historyRepository,
      SettingsRepository settingsRepository,
      Object tabsAnalytics) {
    return new AllTabsPresenter(schedulersProvider, historyRepository, settingsRepository,
        (TabsAnalytics) tabsAnalytics);
  }

  public static AllTabsPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TabsAnalytics> tabsAnalyticsProvider) {
    // Each provider's get() is called here once per presenter, in constructor argument order.
    return new AllTabsPresenter(schedulersProvider.get(), historyRepositoryProvider.get(), settingsRepositoryProvider.get(),
        tabsAnalyticsProvider.get());
  }
}
