/*
 * Writes the repository and schedulers provider into ParserJobService's package-visible fields. It
 * does this either from two stored providers via injectMembers, or directly through the static
 * setters the component calls.
 */
package tech.almevio.domain.parser.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;

public final class ParserJobService_MembersInjector implements MembersInjector<ParserJobService> {
  private final Provider<ParserRepository> parserRepositoryProvider;

  private final Provider<SchedulersProvider> schedulersProviderProvider;

  public ParserJobService_MembersInjector(
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    this.parserRepositoryProvider = parserRepositoryProvider;
    this.schedulersProviderProvider = schedulersProviderProvider;
  }

  /**
   * Static factory equivalent to the constructor, for code that needs a MembersInjector.
   */
  public static MembersInjector<ParserJobService> create(
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    return new ParserJobService_MembersInjector(parserRepositoryProvider, schedulersProviderProvider);
  }

  public static void injectParserRepository(ParserJobService instance, ParserRepository parserRepository) {
    instance.parserRepository = parserRepository;
  }

  public static void injectSchedulersProvider(ParserJobService instance, SchedulersProvider schedulersProvider) {
    instance.schedulersProvider = schedulersProvider;
  }

  @Override
  public void injectMembers(ParserJobService instance) {
    // The repository is set before the schedulers provider. Each provider is queried on every
    // call, and an exception from the first leaves the second field unset.
    injectParserRepository(instance, parserRepositoryProvider.get());
    injectSchedulersProvider(instance, schedulersProviderProvider.get());
  }
}
