package tech.almevio.interactor.parser;

import d.n;

import dagger.a.b_2;
import dagger.a.d_2;

import javax.inject.Provider;

import tech.almevio.domain.parser.ParserService;

public final class ParserModule_ProvideParserServiceFactory implements b_2<ParserService> {
  private final ParserModule module;

  private final Provider<n> retrofitProvider;

  public ParserModule_ProvideParserServiceFactory(
      ParserModule module,
      Provider<n> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each get() asks retrofitProvider again and builds a new service through the module.
   */
  @Override
  public ParserService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ParserModule_ProvideParserServiceFactory create(ParserModule module,
      Provider<n> retrofitProvider) {
    return new ParserModule_ProvideParserServiceFactory(module, retrofitProvider);
  }

  public static ParserService provideInstance(ParserModule module,
      Provider<n> retrofitProvider) {
    return proxyProvideParserService(module, retrofitProvider.get());
  }

  /**
   * The message passed along states that this provider may never return null.
   */
  public static ParserService proxyProvideParserService(ParserModule instance, n retrofit) {
    return d_2.a(instance.provideParserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
