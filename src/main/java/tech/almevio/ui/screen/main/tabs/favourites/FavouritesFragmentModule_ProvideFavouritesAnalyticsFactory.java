/*
 * Produces the favourites analytics logger from a FavouritesModule and an AnalyticsCore provider.
 * get and provideInstance fetch the core from the provider on each call and pass it to the module.
 * proxyProvideFavouritesAnalytics turns a null result into a NullPointerException. create is the
 * entry point the component uses, where the factory is wrapped in DoubleCheck.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class FavouritesFragmentModule_ProvideFavouritesAnalyticsFactory
    implements Factory<FavouritesAnalyticsLogger> {
  private final FavouritesModule module;

  private final Provider<AnalyticsCore> coreProvider;

  public FavouritesFragmentModule_ProvideFavouritesAnalyticsFactory(
      FavouritesModule module, Provider<AnalyticsCore> coreProvider) {
    this.module = module;
    this.coreProvider = coreProvider;
  }

  @Override
  public FavouritesAnalyticsLogger get() {
    return provideInstance(module, coreProvider);
  }

  public static FavouritesAnalyticsLogger provideInstance(
      FavouritesModule module, Provider<AnalyticsCore> coreProvider) {
    // Calls coreProvider.get once per logger built; behind the component's DoubleCheck, that
    // happens only once in total.
    return proxyProvideFavouritesAnalytics(module, coreProvider.get());
  }

  public static FavouritesFragmentModule_ProvideFavouritesAnalyticsFactory create(
      FavouritesModule module, Provider<AnalyticsCore> coreProvider) {
    return new FavouritesFragmentModule_ProvideFavouritesAnalyticsFactory(module, coreProvider);
  }

  public static FavouritesAnalyticsLogger proxyProvideFavouritesAnalytics(
      FavouritesModule instance, AnalyticsCore core) {
    // The module's result goes through dagger.internal.Preconditions.checkNotNull together with the message for non-@Nullable
    // @Provides methods.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideFavouritesAnalytics(core),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
