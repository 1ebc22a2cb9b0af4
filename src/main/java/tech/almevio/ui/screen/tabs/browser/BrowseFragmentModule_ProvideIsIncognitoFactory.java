/*
 * Exposes the module's isIncognito flag as a Boolean, reading the module again on every get and
 * boxing the primitive result on the way out of provideInstance.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;

public final class BrowseFragmentModule_ProvideIsIncognitoFactory implements Factory<Boolean> {
  private final BrowseModule module;

  public BrowseFragmentModule_ProvideIsIncognitoFactory(BrowseModule module) {
    this.module = module;
  }

  public static BrowseFragmentModule_ProvideIsIncognitoFactory create(BrowseModule module) {
    return new BrowseFragmentModule_ProvideIsIncognitoFactory(module);
  }

  public static Boolean provideInstance(BrowseModule module) {
    return proxyProvideIsIncognito(module);
  }

  /**
   * A primitive boolean cannot be null, so unlike the object bindings no null check is applied.
   */
  public static boolean proxyProvideIsIncognito(BrowseModule instance) {
    return instance.isIncognito();
  }

  @Override
  public Boolean get() {
    return provideInstance(module);
  }
}
