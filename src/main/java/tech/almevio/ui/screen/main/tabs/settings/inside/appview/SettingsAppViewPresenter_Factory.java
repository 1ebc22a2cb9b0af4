/*
 * Builds SettingsAppViewPresenter from four providers, reading each provider once per get, so
 * every call returns a new presenter. The static newSettingsAppViewPresenter takes already-made
 * arguments instead, with analytics and result proxy typed as Object.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;

public final class SettingsAppViewPresenter_Factory implements Factory<SettingsAppViewPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SettingsAppViewAnalytics> analyticsProvider;

  private final Provider<SettingsAppViewResultProxy> resultProxyProvider;

  public SettingsAppViewPresenter_Factory(
          Provider<SchedulersProvider> schedulersProvider,
          Provider<SettingsRepository> settingsRepositoryProvider,
          Provider<SettingsAppViewAnalytics> analyticsProvider,
          Provider<SettingsAppViewResultProxy> resultProxyProvider) {
    this.schedulersProvider = schedulersProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.resultProxyProvider = resultProxyProvider;
  }

  public static SettingsAppViewPresenter_Factory create(
          Provider<SchedulersProvider> schedulersProvider,
          Provider<SettingsRepository> settingsRepositoryProvider,
          Provider<SettingsAppViewAnalytics> analyticsProvider,
          Provider<SettingsAppViewResultProxy> resultProxyProvider) {
    return new SettingsAppViewPresenter_Factory(
            schedulersProvider, settingsRepositoryProvider, analyticsProvider, resultProxyProvider);
  }

  /**
   * analytics and resultProxy are cast on entry. An argument of another type throws
   * ClassCastException before the presenter is constructed.
   */
  public static SettingsAppViewPresenter newSettingsAppViewPresenter(
          SchedulersProvider schedulersProvider,
          SettingsRepository settingsRepository,
          Object analytics,
          Object resultProxy) {
    return new SettingsAppViewPresenter(
            schedulersProvider,
            settingsRepository,
            (SettingsAppViewAnalytics) analytics,
            (SettingsAppViewResultProxy) resultProxy);
  }

  public static SettingsAppViewPresenter provideInstance(
          Provider<SchedulersProvider> schedulersProvider,
          Provider<SettingsRepository> settingsRepositoryProvider,
          Provider<SettingsAppViewAnalytics> analyticsProvider,
          Provider<SettingsAppViewResultProxy> resultProxyProvider) {
    // Providers are read in argument order, left to right, so a provider that throws stops
    // construction before later providers are read.
    return new SettingsAppViewPresenter(
            schedulersProvider.get(),
            settingsRepositoryProvider.get(),
            analyticsProvider.get(),
            resultProxyProvider.get());
  }

  @Override
  public SettingsAppViewPresenter get() {
    // Nothing is cached here: each get goes through provideInstance and creates a new presenter.
    return provideInstance(
            schedulersProvider, settingsRepositoryProvider, analyticsProvider, resultProxyProvider);
  }
}
