/*
 * Supplies a Long tab id whose value is the module's getStartTime result, read again on every get.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;

public final class BrowseFragmentModule_ProvideTabIdFactory implements Factory<Long> {
  private final BrowseModule module;

  public BrowseFragmentModule_ProvideTabIdFactory(BrowseModule module) {
    this.module = module;
  }

  public static BrowseFragmentModule_ProvideTabIdFactory create(BrowseModule module) {
    return new BrowseFragmentModule_ProvideTabIdFactory(module);
  }

  public static Long provideInstance(BrowseModule module) {
    return proxyProvideTabId(module);
  }

  /**
   * The primitive long from getStartTime is boxed into a Long in provideInstance; being primitive,
   * it needs no null check.
   */
  public static long proxyProvideTabId(BrowseModule instance) {
    return instance.getStartTime();
  }

  @Override
  public Long get() {
    return provideInstance(module);
  }
}
