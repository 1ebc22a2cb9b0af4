/*
 * Dagger factory for PluginManager. It keeps providers for the preferences and for the plugin
 * factory, and get builds a new PluginManager from their current values on every call. create
 * wraps the two providers, while newPluginManager builds a manager directly from values the caller
 * passes in.
 */
package tech.almevio.plugins;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PluginManager_Factory implements Factory<PluginManager> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PluginFactory> factoryProvider;

  public PluginManager_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<PluginFactory> factoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PluginManager get() {
    return provideInstance(preferencesProvider, factoryProvider);
  }

  public static PluginManager provideInstance(
      Provider<SharedPreferences> preferencesProvider,
      Provider<PluginFactory> factoryProvider) {
    // Each call asks both providers again, and the PluginManager constructor runs the plugin
    // factory's create again, so plugins are rebuilt for every manager.
    return new PluginManager(preferencesProvider.get(), factoryProvider.get());
  }

  public static PluginManager_Factory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<PluginFactory> factoryProvider) {
    return new PluginManager_Factory(preferencesProvider, factoryProvider);
  }

  /** Proxies {@link PluginManager#PluginManager(SharedPreferences, PluginFactory)}. */
  public static PluginManager newPluginManager(
      SharedPreferences preferences, PluginFactory factory) {
    return new PluginManager(preferences, factory);
  }
}
