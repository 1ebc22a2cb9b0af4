package tech.almevio.interactor.leaking;

import dagger.a.b_2;
import dagger.a.d_2;

public final class LeakCanaryModule_ProvideLeakWatcherFactory implements b_2<LeakWatcher> {
  private final LeakCanaryModule module;

  public LeakCanaryModule_ProvideLeakWatcherFactory(LeakCanaryModule module) {
    this.module = module;
  }

  /**
   * There is no caching here: every get() returns a new LeakWatcher.
   */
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

  /**
   * The message passed along states that this provider may never return null.
   */
  public static LeakWatcher proxyProvideLeakWatcher(LeakCanaryModule instance) {
    return d_2.a(instance.provideLeakWatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
