/*
 * Dagger Factory that turns a Retrofit Provider into a ParserService. On each get call it passes
 * retrofitProvider.get() to ParserModule.provideParserService.
 */
package tech.almevio.interactor.parser;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.domain.parser.ParserService;

public final class ParserModule_ProvideParserServiceFactory implements Factory<ParserService> {
  private final ParserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ParserModule_ProvideParserServiceFactory(
      ParserModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ParserService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ParserModule_ProvideParserServiceFactory create(ParserModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ParserModule_ProvideParserServiceFactory(module, retrofitProvider);
  }

  public static ParserService provideInstance(ParserModule module,
      Provider<Retrofit> retrofitProvider) {
    // Retrofit is resolved only when get runs, not when the factory is built.
    return proxyProvideParserService(module, retrofitProvider.get());
  }

  public static ParserService proxyProvideParserService(ParserModule instance, Retrofit retrofit) {
    // A null service fails at once with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideParserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
