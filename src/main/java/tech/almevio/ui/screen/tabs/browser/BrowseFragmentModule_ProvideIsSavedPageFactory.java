/*
 * Exposes the module's isSavedPage flag as a Boolean; each get calls the module anew and
 * provideInstance boxes the primitive returned by proxyProvideIsSavedPage.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;

public final class BrowseFragmentModule_ProvideIsSavedPageFactory implements Factory<Boolean> {
  private final BrowseModule module;

  public BrowseFragmentModule_ProvideIsSavedPageFactory(BrowseModule module) {
    this.module = module;
  }

  public static BrowseFragmentModule_ProvideIsSavedPageFactory create(BrowseModule module) {
    return new BrowseFragmentModule_ProvideIsSavedPageFactory(module);
  }

  public static Boolean provideInstance(BrowseModule module) {
    return proxyProvideIsSavedPage(module);
  }

  /**
   * No null check is needed or possible here, since the module method yields a primitive boolean.
   */
  public static boolean proxyProvideIsSavedPage(BrowseModule instance) {
    return instance.isSavedPage();
  }

  @Override
  public Boolean get() {
    return provideInstance(module);
  }
}
