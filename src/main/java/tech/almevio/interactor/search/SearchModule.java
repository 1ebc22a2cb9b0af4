/*
 * Dagger module that builds each SearchRepository around its own new SearchAutocomplete.
 */
package tech.almevio.interactor.search;

import dagger.Provides;

@dagger.Module
public class SearchModule {

    @Provides
    SearchRepository provideSearchRepository() {
        return new SearchRepository(new SearchAutocomplete());
    }
}
