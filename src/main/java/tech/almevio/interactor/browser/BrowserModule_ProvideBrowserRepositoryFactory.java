/*
 * Dagger Factory that builds a BrowserRepository by calling BrowserModule.browserRepository. get
 * delegates to provideInstance, which takes one value from each of the two providers. It hands
 * them to proxyProvideBrowserRepository, which calls the module and passes the result through
 * checkNotNull.
 */
package tech.almevio.interactor.browser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;

public final class BrowserModule_ProvideBrowserRepositoryFactory implements
        Factory<BrowserRepository> {
    private final BrowserModule module;
    private final Provider<SchedulersProvider> schedulersProvider;
    private final Provider<DefaultLinksProvider> defaultLinksProvider;

    public BrowserModule_ProvideBrowserRepositoryFactory(BrowserModule module,
            Provider<SchedulersProvider> schedulersProvider,
            Provider<DefaultLinksProvider> defaultLinksProvider) {
        this.module = module;
        this.schedulersProvider = schedulersProvider;
        this.defaultLinksProvider = defaultLinksProvider;
    }

    @Override
    public BrowserRepository get() {
        return provideInstance(module, schedulersProvider, defaultLinksProvider);
    }

    public static BrowserModule_ProvideBrowserRepositoryFactory
    create(BrowserModule module,
            Provider<SchedulersProvider> schedulersProvider,
            Provider<DefaultLinksProvider> defaultLinksProvider) {
        return new BrowserModule_ProvideBrowserRepositoryFactory(
                module, schedulersProvider, defaultLinksProvider);
    }

    public static BrowserRepository proxyProvideBrowserRepository(BrowserModule instance,
            SchedulersProvider schedulersProvider, Object defaultLinksProvider) {
        // The links argument arrives typed as Object and is cast back to DefaultLinksProvider
        // before the module call, so any other type throws ClassCastException. A null module
        // result throws NullPointerException with the given message.
        return Preconditions.checkNotNull(
                instance.browserRepository(schedulersProvider, (DefaultLinksProvider) defaultLinksProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BrowserRepository provideInstance(
            BrowserModule instance,
            Provider<SchedulersProvider> schedulersProvider,
            Provider<DefaultLinksProvider> defaultLinksProvider) {
        // Both providers are read on every get call, so the repository's dependencies are fetched
        // anew for each request.
        return proxyProvideBrowserRepository(instance, schedulersProvider.get(), defaultLinksProvider.get());
    }
}
