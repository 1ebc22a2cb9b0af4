/*
 * Dagger Factory that assembles a ParserRepository. It keeps the module plus Providers for
 * ParserService and SchedulersProvider. On each get it asks both Providers for instances and hands
 * them to the module's provider method.
 */
package tech.almevio.interactor.parser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.domain.parser.ParserService;
import tech.almevio.interactor.common.rx.SchedulersProvider;

public final class ParserModule_ProvideParserRepositoryFactory implements Factory<ParserRepository> {
  private final ParserModule module;

  private final Provider<ParserService> serviceProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  public ParserModule_ProvideParserRepositoryFactory(
      ParserModule module,
      Provider<ParserService> serviceProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ParserRepository get() {
    return provideInstance(module, serviceProvider, schedulersProvider);
  }

  public static ParserModule_ProvideParserRepositoryFactory create(
      ParserModule module,
      Provider<ParserService> serviceProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    return new ParserModule_ProvideParserRepositoryFactory(module, serviceProvider, schedulersProvider);
  }

  public static ParserRepository provideInstance(
      ParserModule module,
      Provider<ParserService> serviceProvider,
      Provider<SchedulersProvider> schedulersProvider) {
    // Both dependencies are fetched from their Providers at call time, not when the factory is
    // created, so each get uses whatever those Providers return then.
    return proxyProvideParserRepository(module, serviceProvider.get(), schedulersProvider.get());
  }

  public static ParserRepository proxyProvideParserRepository(
      ParserModule instance, ParserService service, SchedulersProvider schedulers) {
    // The result is null-checked, and a null from provideParserRepository throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideParserRepository(service, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
