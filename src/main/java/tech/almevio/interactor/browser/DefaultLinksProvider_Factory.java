/*
 * Dagger Factory that builds DefaultLinksProvider through its @Inject constructor, taking the
 * Context from the provider on each get. newDefaultLinksProvider does the same with a Context
 * already at hand. Neither path goes through BrowserModule.
 */
package tech.almevio.interactor.browser;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultLinksProvider_Factory implements Factory<DefaultLinksProvider> {
    private final Provider<Context> contextProvider;

    public DefaultLinksProvider_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DefaultLinksProvider get() {
        return provideInstance(contextProvider);
    }

    public static DefaultLinksProvider_Factory create(Provider<Context> contextProvider) {
        return new DefaultLinksProvider_Factory(contextProvider);
    }

    public static DefaultLinksProvider newDefaultLinksProvider(Context context) {
        return new DefaultLinksProvider(context);
    }

    public static DefaultLinksProvider provideInstance(Provider<Context> contextProvider) {
        // Every call builds a new instance, so the link resource arrays are read again each time.
        return new DefaultLinksProvider(contextProvider.get());
    }
}
