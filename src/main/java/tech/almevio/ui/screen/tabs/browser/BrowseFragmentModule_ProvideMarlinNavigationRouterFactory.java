/*
 * Produces the navigation router by passing a parser repository, a settings repository and a
 * schedulers provider to the module's provideNavigationRouter. Callers hold this factory and call
 * get, which resolves all three providers through provideInstance and hands the concrete values to
 * proxyProvideMarlinNavigationRouter. A null router from the module is turned into a
 * NullPointerException with a fixed message. The factory keeps no result of its own, so every get
 * builds anew unless the factory is wrapped in a memoizing provider.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.navigation.MarlinNavigationRouter;

public final class BrowseFragmentModule_ProvideMarlinNavigationRouterFactory implements Factory<MarlinNavigationRouter> {
  private final BrowseModule module;

  private final Provider<ParserRepository> parserRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SchedulersProvider> schedulersProviderProvider;

  /**
   * Only stores the references; none of the providers is queried until get, so building the
   * factory fetches nothing.
   */
  public BrowseFragmentModule_ProvideMarlinNavigationRouterFactory(BrowseModule module,
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    this.module = module;
    this.parserRepositoryProvider = parserRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.schedulersProviderProvider = schedulersProviderProvider;
  }

  public static BrowseFragmentModule_ProvideMarlinNavigationRouterFactory create(BrowseModule module,
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    return new BrowseFragmentModule_ProvideMarlinNavigationRouterFactory(module, parserRepositoryProvider, settingsRepositoryProvider, schedulersProviderProvider);
  }

  public static MarlinNavigationRouter provideInstance(BrowseModule module,
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    // Java evaluates the arguments left to right, so the parser repository is fetched first, then
    // settings, then schedulers; if one fetch throws, the later ones never run and the module is
    // not called.
    return proxyProvideMarlinNavigationRouter(module, parserRepositoryProvider.get(), settingsRepositoryProvider.get(), schedulersProviderProvider.get());
  }

  public static MarlinNavigationRouter proxyProvideMarlinNavigationRouter(BrowseModule instance,
      ParserRepository parserRepository, SettingsRepository settingsRepository,
      SchedulersProvider schedulersProvider) {
    return Preconditions.checkNotNull(instance.provideNavigationRouter(parserRepository, settingsRepository, schedulersProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MarlinNavigationRouter get() {
    return provideInstance(module, parserRepositoryProvider, settingsRepositoryProvider, schedulersProviderProvider);
  }
}
