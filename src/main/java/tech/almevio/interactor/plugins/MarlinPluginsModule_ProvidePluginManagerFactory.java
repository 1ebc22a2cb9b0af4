/*
 * Dagger factory for the PluginManager binding: it holds the module plus providers for
 * SharedPreferences and PluginFactory, and on each get resolves both providers and passes the
 * results to the module's providePluginManager. Building it through create or the constructor only
 * stores references, so no dependency is resolved until get runs.
 */
package tech.almevio.interactor.plugins;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.plugins.PluginFactory;
import tech.almevio.plugins.PluginManager;

public final class MarlinPluginsModule_ProvidePluginManagerFactory implements Factory<PluginManager> {
  private final MarlinPluginsModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PluginFactory> pluginFactoryProvider;

  public MarlinPluginsModule_ProvidePluginManagerFactory(
      MarlinPluginsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PluginFactory> pluginFactoryProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.pluginFactoryProvider = pluginFactoryProvider;
  }

  @Override
  public PluginManager get() {
    return provideInstance(module, preferencesProvider, pluginFactoryProvider);
  }

  public static PluginManager provideInstance(
      MarlinPluginsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PluginFactory> pluginFactoryProvider) {
    // Both providers are queried on every call, so whether the manager receives a shared or a
    // fresh preferences or factory instance depends on how those providers are bound.
    return proxyProvidePluginManager(
        module, preferencesProvider.get(), pluginFactoryProvider.get());
  }

  public static MarlinPluginsModule_ProvidePluginManagerFactory create(
      MarlinPluginsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PluginFactory> pluginFactoryProvider) {
    return new MarlinPluginsModule_ProvidePluginManagerFactory(
        module, preferencesProvider, pluginFactoryProvider);
  }

  public static PluginManager proxyProvidePluginManager(
      MarlinPluginsModule instance,
      SharedPreferences preferences,
      PluginFactory pluginFactory) {
    // A null from the module method is rejected with a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(instance.providePluginManager(preferences, pluginFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
