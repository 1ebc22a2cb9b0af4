/*
 * Creates a SharingDelegate by calling the module's provides method through get, provideInstance
 * and proxyProvideSharingDelegate. It needs no other providers because the module already holds
 * the activity. Each get makes a new delegate.
 */
package tech.almevio.ui.screen.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.interactor.sharing.SharingDelegate;

public final class MainActivityModule_ProvideSharingDelegateFactory implements Factory<SharingDelegate> {
    private final MainActivityModule module;

    public MainActivityModule_ProvideSharingDelegateFactory(MainActivityModule module) {
        this.module = module;
    }

    @Override
    public SharingDelegate get() {
        return provideInstance(module);
    }

    public static MainActivityModule_ProvideSharingDelegateFactory create(MainActivityModule module) {
        return new MainActivityModule_ProvideSharingDelegateFactory(module);
    }

    public static SharingDelegate provideInstance(MainActivityModule module) {
        return proxyProvideSharingDelegate(module);
    }

    public static SharingDelegate proxyProvideSharingDelegate(MainActivityModule instance) {
        // A null result from the module fails here with NullPointerException.
        return Preconditions.checkNotNull(instance.provideSharingDelegate(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
