/*
 * Dagger factory for the SearchRepository binding; get calls the module through
 * proxyProvideSearchRepository, so each call yields a repository with a fresh autocomplete helper.
 */
package tech.almevio.interactor.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private final SearchModule module;

  public SearchModule_ProvideSearchRepositoryFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public SearchRepository get() {
    return provideInstance(module);
  }

  public static SearchRepository provideInstance(SearchModule module) {
    return proxyProvideSearchRepository(module);
  }

  public static SearchModule_ProvideSearchRepositoryFactory create(SearchModule module) {
    return new SearchModule_ProvideSearchRepositoryFactory(module);
  }

  public static SearchRepository proxyProvideSearchRepository(SearchModule instance) {
    // A null from the module is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideSearchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
