/*
 * Dagger Factory producing a LeakWatcher from a LeakCanaryModule. get delegates through
 * provideInstance to the proxy method, which calls the module's provider method.
 */
package tech.almevio.interactor.leaking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LeakCanaryModule_ProvideLeakWatcherFactory implements Factory<LeakWatcher> {
  private final LeakCanaryModule module;

  public LeakCanaryModule_ProvideLeakWatcherFactory(LeakCanaryModule module) {
    this.module = module;
  }

  @Override
  public LeakWatcher get() {
    return provideInstance(module);
  }

  public static LeakCanaryModule_ProvideLeakWatcherFactory create(LeakCanaryModule module) {
    return new LeakCanaryModule_ProvideLeakWatcherFactory(module);
  }

  public static LeakWatcher provideInstance(LeakCanaryModule module) {
    return proxyProvideLeakWatcher(module);
  }

  public static LeakWatcher proxyProvideLeakWatcher(LeakCanaryModule instance) {
    // A null returned by provideLeakWatcher raises a NullPointerException carrying this message
    // instead of being passed on.
    return Preconditions.checkNotNull(instance.provideLeakWatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
