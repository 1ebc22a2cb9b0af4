/*
 * Creates presenters from four providers. get resolves each provider afresh and calls the
 * presenter constructor, so every call yields a new presenter built from whatever the providers
 * return at that moment. The static create builds the factory, and provideInstance holds the work
 * shared with get. newSettingsInstantWebActivityPresenter builds a presenter from values that are
 * already resolved.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.plugins.PluginManager;

public final class SettingsInstantWebActivityPresenter_Factory
    implements Factory<SettingsInstantWebActivityPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<InstantWebAnalytics> analyticsProvider;

  public SettingsInstantWebActivityPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<InstantWebAnalytics> analyticsProvider) {
    this.schedulersProvider = schedulersProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * No caching: two get calls produce two presenters, which share analytics only if the analytics
   * provider is memoised.
   */
  @Override
  public SettingsInstantWebActivityPresenter get() {
    return provideInstance(
        schedulersProvider,
        settingsRepositoryProvider,
        pluginManagerProvider,
        analyticsProvider);
  }

  /**
   * Resolves the providers in constructor-parameter order (schedulers, settings, plugins, then
   * analytics), so an exception from one stops the later ones from being resolved.
   */
  public static SettingsInstantWebActivityPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<InstantWebAnalytics> analyticsProvider) {
    return new SettingsInstantWebActivityPresenter(
        schedulersProvider.get(),
        settingsRepositoryProvider.get(),
        pluginManagerProvider.get(),
        analyticsProvider.get());
  }

  public static SettingsInstantWebActivityPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<InstantWebAnalytics> analyticsProvider) {
    return new SettingsInstantWebActivityPresenter_Factory(
        schedulersProvider, settingsRepositoryProvider, pluginManagerProvider, analyticsProvider);
  }

  /**
   * Takes resolved values rather than providers; the analytics argument is cast, so any non-null
   * object that is not an InstantWebAnalytics fails with ClassCastException.
   */
  public static SettingsInstantWebActivityPresenter newSettingsInstantWebActivityPresenter(
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      PluginManager pluginManager,
      Object analytics) {
    return new SettingsInstantWebActivityPresenter(
        schedulersProvider, settingsRepository, pluginManager, (InstantWebAnalytics) analytics);
  }
}
