/*
 * Dagger module that uses the Context it was built with to make a DefaultLinksProvider and a
 * BrowserRepository. The repository receives that same Context together with the injected
 * SchedulersProvider and DefaultLinksProvider.
 */
package tech.almevio.interactor.browser;

import android.content.Context;

import dagger.Provides;

import tech.almevio.interactor.common.rx.SchedulersProvider;

@dagger.Module
public class BrowserModule {

    private final Context context;

    public BrowserModule(Context context) {
        this.context = context;
    }

    @Provides
    BrowserRepository browserRepository(SchedulersProvider schedulersProvider,
            DefaultLinksProvider defaultLinksProvider) {
        return new BrowserRepository(context, schedulersProvider, defaultLinksProvider);
    }

    @Provides
    DefaultLinksProvider defaultLinksProvider() {
        return new DefaultLinksProvider(context);
    }

}
