/*
 * Builds a SettingsExperimentalPresenter from five providers, one per constructor argument in the
 * same order. get and provideInstance call every provider anew and construct a new presenter each
 * time, so any sharing of arguments comes only from the providers supplied; create just stores
 * them. newSettingsExperimentalPresenter skips providers and takes ready values, casting the
 * analytics argument.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.proxy.MarlinProxyInitializer;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.plugins.PluginManager;

public final class SettingsExperimentalPresenter_Factory implements Factory<SettingsExperimentalPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<MarlinProxyInitializer> proxyInitializerProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<ExperimentalSettingsAnalytics> analyticsProvider;

  public SettingsExperimentalPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MarlinProxyInitializer> proxyInitializerProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<ExperimentalSettingsAnalytics> analyticsProvider) {
    this.schedulersProvider = schedulersProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.proxyInitializerProvider = proxyInitializerProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SettingsExperimentalPresenter get() {
    // Delegates to the static path so instance and static callers build the presenter the same
    // way.
    return provideInstance(
        schedulersProvider,
        settingsRepositoryProvider,
        proxyInitializerProvider,
        pluginManagerProvider,
        analyticsProvider);
  }

  public static SettingsExperimentalPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MarlinProxyInitializer> proxyInitializerProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<ExperimentalSettingsAnalytics> analyticsProvider) {
    // Providers are called in argument order (schedulers, settings repository, proxy initializer,
    // plugin manager, analytics), and an exception in one stops the rest.
    return new SettingsExperimentalPresenter(
        schedulersProvider.get(),
        settingsRepositoryProvider.get(),
        proxyInitializerProvider.get(),
        pluginManagerProvider.get(),
        analyticsProvider.get());
  }

  public static SettingsExperimentalPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MarlinProxyInitializer> proxyInitializerProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<ExperimentalSettingsAnalytics> analyticsProvider) {
    return new SettingsExperimentalPresenter_Factory(
        schedulersProvider,
        settingsRepositoryProvider,
        proxyInitializerProvider,
        pluginManagerProvider,
        analyticsProvider);
  }

  /**
   * Accepts analytics as Object and casts it, so passing any other type fails with
   * ClassCastException; null passes the cast and reaches the constructor.
   */
  public static SettingsExperimentalPresenter newSettingsExperimentalPresenter(
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      MarlinProxyInitializer proxyInitializer,
      PluginManager pluginManager,
      Object analytics) {
    return new SettingsExperimentalPresenter(
        schedulersProvider,
        settingsRepository,
        proxyInitializer,
        pluginManager,
        (ExperimentalSettingsAnalytics) analytics);
  }
}
