/*
 * Dagger factory that builds MarlinProxyInitializer through its injected constructor, resolving
 * SettingsRepository from the provider on every get, so each call creates a new initializer.
 */
package tech.almevio.interactor.proxy;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.settings.SettingsRepository;

public final class MarlinProxyInitializer_Factory implements Factory<MarlinProxyInitializer> {
  private final Provider<SettingsRepository> settingsProvider;

  public MarlinProxyInitializer_Factory(Provider<SettingsRepository> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MarlinProxyInitializer get() {
    return provideInstance(settingsProvider);
  }

  public static MarlinProxyInitializer provideInstance(
      Provider<SettingsRepository> settingsProvider) {
    return new MarlinProxyInitializer(settingsProvider.get());
  }

  public static MarlinProxyInitializer_Factory create(
      Provider<SettingsRepository> settingsProvider) {
    return new MarlinProxyInitializer_Factory(settingsProvider);
  }

  /**
   * Builds an initializer from an already resolved SettingsRepository, without going through the
   * provider.
   */
  public static MarlinProxyInitializer newMarlinProxyInitializer(SettingsRepository settings) {
    return new MarlinProxyInitializer(settings);
  }
}
