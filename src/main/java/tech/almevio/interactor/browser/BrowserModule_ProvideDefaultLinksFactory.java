package tech.almevio.interactor.browser;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Each get() calls the module again, so every request reads the link resources anew.
 */
public final class BrowserModule_ProvideDefaultLinksFactory implements
        b_2<DefaultLinksProvider> {
    private final BrowserModule module;

    public BrowserModule_ProvideDefaultLinksFactory(BrowserModule module) {
        this.module = module;
    }

    @Override
    public DefaultLinksProvider get() {
        return provideInstance(module);
    }

    public static BrowserModule_ProvideDefaultLinksFactory create(BrowserModule module) {
        return new BrowserModule_ProvideDefaultLinksFactory(module);
    }

    /**
     * The module result is passed to d_2.a together with the message stating the non-null rule.
     */
    public static DefaultLinksProvider proxyProvideDefaultLinks(
            BrowserModule instance) {
        return d_2.a(
                instance.defaultLinksProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DefaultLinksProvider provideInstance(BrowserModule instance) {
        return proxyProvideDefaultLinks(instance);
    }
}
