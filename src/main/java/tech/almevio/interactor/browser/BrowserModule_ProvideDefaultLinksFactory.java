/*
 * Dagger Factory that supplies DefaultLinksProvider through BrowserModule.defaultLinksProvider.
 * get and provideInstance both lead to proxyProvideDefaultLinks, which calls the module on each
 * request and rejects a null result. Each call therefore builds a new provider that reads the link
 * resource arrays again.
 */
package tech.almevio.interactor.browser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BrowserModule_ProvideDefaultLinksFactory implements
        Factory<DefaultLinksProvider> {
    private final BrowserModule module;

    public BrowserModule_ProvideDefaultLinksFactory(BrowserModule module) {
        this.module = module;
    }

    @Override
    public DefaultLinksProvider get() {
        // Nothing is cached, so two get calls give two separate DefaultLinksProvider objects.
        return provideInstance(module);
    }

    public static BrowserModule_ProvideDefaultLinksFactory create(BrowserModule module) {
        return new BrowserModule_ProvideDefaultLinksFactory(module);
    }

    /**
     * The module result is passed to Preconditions.checkNotNull together with the message stating the non-null rule.
     */
    public static DefaultLinksProvider proxyProvideDefaultLinks(
            BrowserModule instance) {
        return Preconditions.checkNotNull(
                instance.defaultLinksProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DefaultLinksProvider provideInstance(BrowserModule instance) {
        return proxyProvideDefaultLinks(instance);
    }
}
