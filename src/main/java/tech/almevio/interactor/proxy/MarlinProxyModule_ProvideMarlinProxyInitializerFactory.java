/*
 * Dagger factory for the module-provided MarlinProxyInitializer binding. get resolves
 * SettingsRepository from its provider each time and hands it to provideMarlinProxyInitializer on
 * the held MarlinProxyModule, so the module method, not the injectable constructor, decides how
 * the initializer is built.
 */
package tech.almevio.interactor.proxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.settings.SettingsRepository;

public final class MarlinProxyModule_ProvideMarlinProxyInitializerFactory implements Factory<MarlinProxyInitializer> {
  private final MarlinProxyModule module;

  private final Provider<SettingsRepository> settingsProvider;

  public MarlinProxyModule_ProvideMarlinProxyInitializerFactory(
      MarlinProxyModule module,
      Provider<SettingsRepository> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MarlinProxyInitializer get() {
    return provideInstance(module, settingsProvider);
  }

  public static MarlinProxyInitializer provideInstance(
      MarlinProxyModule module,
      Provider<SettingsRepository> settingsProvider) {
    // The settings provider is resolved before the module is called, so a failure there stops
    // construction before the module runs.
    return proxyProvideMarlinProxyInitializer(module, settingsProvider.get());
  }

  public static MarlinProxyModule_ProvideMarlinProxyInitializerFactory create(
      MarlinProxyModule module,
      Provider<SettingsRepository> settingsProvider) {
    return new MarlinProxyModule_ProvideMarlinProxyInitializerFactory(module, settingsProvider);
  }

  public static MarlinProxyInitializer proxyProvideMarlinProxyInitializer(MarlinProxyModule instance,
      SettingsRepository settings) {
    // A null initializer from the module method is rejected with a NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(instance.provideMarlinProxyInitializer(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
