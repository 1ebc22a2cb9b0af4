/*
 * Hands out the module's SharingDelegate, which needs no inputs of its own; get goes through
 * provideInstance to proxyProvideSharingDelegate, calling the module each time.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.interactor.sharing.SharingDelegate;

public final class BrowseFragmentModule_ProvideSharingDelegateFactory implements Factory<SharingDelegate> {
  private final BrowseModule module;

  public BrowseFragmentModule_ProvideSharingDelegateFactory(BrowseModule module) {
    this.module = module;
  }

  public static BrowseFragmentModule_ProvideSharingDelegateFactory create(BrowseModule module) {
    return new BrowseFragmentModule_ProvideSharingDelegateFactory(module);
  }

  public static SharingDelegate provideInstance(BrowseModule module) {
    return proxyProvideSharingDelegate(module);
  }

  public static SharingDelegate proxyProvideSharingDelegate(BrowseModule instance) {
    // A null from provideSharingDelegate becomes a NullPointerException here, so callers never
    // receive a null delegate.
    return Preconditions.checkNotNull(instance.provideSharingDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharingDelegate get() {
    return provideInstance(module);
  }
}
