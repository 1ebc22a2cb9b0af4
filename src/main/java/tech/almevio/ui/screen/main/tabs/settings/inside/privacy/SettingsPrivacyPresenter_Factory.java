/*
 * Builds SettingsPrivacyPresenter from six providers, one per constructor argument, in the same
 * order as the constructor. get calls provideInstance, which calls get on every provider and
 * passes the results straight to the constructor, so each presenter receives whatever each
 * provider yields at that moment. The static helpers let a caller build a presenter either from
 * providers or from ready values without holding a factory instance.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;

public final class SettingsPrivacyPresenter_Factory implements Factory<SettingsPrivacyPresenter> {
  /**
   * Despite the name, this is the provider of the SchedulersProvider that is passed to the
   * presenter's base class.
   */
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<BrowserRepository> browserRepositoryProvider;

  private final Provider<SettingsPrivacyActivityResultProxy> resultProxyProvider;

  private final Provider<SettingsPrivacyAnalytics> analyticsProvider;

  public SettingsPrivacyPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<SettingsPrivacyActivityResultProxy> resultProxyProvider,
      Provider<SettingsPrivacyAnalytics> analyticsProvider) {
    // Stores the providers without calling them; nothing is resolved until get or provideInstance
    // runs.
    this.schedulersProvider = schedulersProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.browserRepositoryProvider = browserRepositoryProvider;
    this.resultProxyProvider = resultProxyProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static SettingsPrivacyPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<SettingsPrivacyActivityResultProxy> resultProxyProvider,
      Provider<SettingsPrivacyAnalytics> analyticsProvider) {
    return new SettingsPrivacyPresenter_Factory(schedulersProvider, settingsRepositoryProvider, historyRepositoryProvider, browserRepositoryProvider, resultProxyProvider, analyticsProvider);
  }

  public static SettingsPrivacyPresenter newSettingsPrivacyPresenter(SchedulersProvider schedulersProvider, SettingsRepository settingsRepository, HistoryRepository historyRepository, BrowserRepository browserRepository, Object resultProxy, Object analytics) {
    // resultProxy and analytics are typed Object and cast, so a wrong type fails with
    // ClassCastException at this call.
    return new SettingsPrivacyPresenter(schedulersProvider, settingsRepository, historyRepository, browserRepository, (SettingsPrivacyActivityResultProxy) resultProxy, (SettingsPrivacyAnalytics) analytics);
  }

  public static SettingsPrivacyPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<SettingsPrivacyActivityResultProxy> resultProxyProvider,
      Provider<SettingsPrivacyAnalytics> analyticsProvider) {
    // All six providers are queried on every call; if a provider is not memoized, each presenter
    // gets its own instance of that dependency.
    return new SettingsPrivacyPresenter(schedulersProvider.get(), settingsRepositoryProvider.get(), historyRepositoryProvider.get(), browserRepositoryProvider.get(), resultProxyProvider.get(), analyticsProvider.get());
  }

  @Override
  public SettingsPrivacyPresenter get() {
    // Nothing is cached here: every get returns a new presenter.
    return provideInstance(schedulersProvider, settingsRepositoryProvider, historyRepositoryProvider, browserRepositoryProvider, resultProxyProvider, analyticsProvider);
  }
}
