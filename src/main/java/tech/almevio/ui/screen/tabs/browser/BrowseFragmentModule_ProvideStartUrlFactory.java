/*
 * Supplies the module's page URL as the start URL String, calling getPageUrl on every get with no
 * caching of its own.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;

public final class BrowseFragmentModule_ProvideStartUrlFactory implements Factory<String> {
  private final BrowseModule module;

  public BrowseFragmentModule_ProvideStartUrlFactory(BrowseModule module) {
    this.module = module;
  }

  public static BrowseFragmentModule_ProvideStartUrlFactory create(BrowseModule module) {
    return new BrowseFragmentModule_ProvideStartUrlFactory(module);
  }

  public static String provideInstance(BrowseModule module) {
    return proxyProvideStartUrl(module);
  }

  public static String proxyProvideStartUrl(BrowseModule instance) {
    // No null check is applied, so a null page URL passes straight through to whoever asked for
    // it.
    return instance.getPageUrl();
  }

  @Override
  public String get() {
    return provideInstance(module);
  }
}
