/*
 * Sets ParserInitialService's package-visible repository field in one of two ways: through
 * injectMembers with a value from the stored provider, or directly through the static
 * injectParserRepository, which the component uses.
 */
package tech.almevio.domain.parser.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.parser.ParserRepository;

public final class ParserInitialService_MembersInjector implements MembersInjector<ParserInitialService> {
  private final Provider<ParserRepository> parserRepositoryProvider;

  public ParserInitialService_MembersInjector(Provider<ParserRepository> parserRepositoryProvider) {
    this.parserRepositoryProvider = parserRepositoryProvider;
  }

  public static MembersInjector<ParserInitialService> create(
      Provider<ParserRepository> parserRepositoryProvider) {
    return new ParserInitialService_MembersInjector(parserRepositoryProvider);
  }

  public static void injectParserRepository(ParserInitialService instance, ParserRepository parserRepository) {
    instance.parserRepository = parserRepository;
  }

  @Override
  public void injectMembers(ParserInitialService instance) {
    // Asks the provider for a value on every call, so the provider's scoping decides whether
    // instances are shared.
    injectParserRepository(instance, parserRepositoryProvider.get());
  }
}
