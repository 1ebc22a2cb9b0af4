/*
 * Dagger factory for the PluginFactory binding; every get asks the held MarlinPluginsModule for a
 * value through proxyProvidePluginFactory, while create and the constructor only store the module
 * without calling it.
 */
package tech.almevio.interactor.plugins;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.plugins.PluginFactory;

public final class MarlinPluginsModule_ProvidePluginFactoryFactory implements Factory<PluginFactory> {
  private final MarlinPluginsModule module;

  public MarlinPluginsModule_ProvidePluginFactoryFactory(MarlinPluginsModule module) {
    this.module = module;
  }

  @Override
  public PluginFactory get() {
    return provideInstance(module);
  }

  public static PluginFactory provideInstance(MarlinPluginsModule module) {
    return proxyProvidePluginFactory(module);
  }

  public static MarlinPluginsModule_ProvidePluginFactoryFactory create(
      MarlinPluginsModule module) {
    return new MarlinPluginsModule_ProvidePluginFactoryFactory(module);
  }

  public static PluginFactory proxyProvidePluginFactory(MarlinPluginsModule instance) {
    // A null from providePluginFactory fails here with a NullPointerException instead of reaching
    // consumers of the binding.
    return Preconditions.checkNotNull(instance.providePluginFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
