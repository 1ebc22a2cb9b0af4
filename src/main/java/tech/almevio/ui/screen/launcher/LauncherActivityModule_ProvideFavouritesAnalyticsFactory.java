/*
 * Produces FavouritesAnalytics from a LauncherActivityModule and an AnalyticsCore provider. get
 * delegates to provideInstance, which fetches AnalyticsCore and then calls the module through
 * proxyProvideFavouritesAnalytics.
 */
package tech.almevio.ui.screen.launcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class LauncherActivityModule_ProvideFavouritesAnalyticsFactory implements Factory<FavouritesAnalytics> {
  private final LauncherActivityModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public LauncherActivityModule_ProvideFavouritesAnalyticsFactory(LauncherActivityModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  @Override
  public FavouritesAnalytics get() {
    // Each call builds a new instance; the launcher component wraps this factory in DoubleCheck so
    // that one instance is reused.
    return provideInstance(module, analyticsCoreProvider);
  }

  public static LauncherActivityModule_ProvideFavouritesAnalyticsFactory create(LauncherActivityModule module,
      Provider<AnalyticsCore> analyticsCoreProvider) {
    return new LauncherActivityModule_ProvideFavouritesAnalyticsFactory(module, analyticsCoreProvider);
  }

  public static FavouritesAnalytics provideInstance(LauncherActivityModule module,
      Provider<AnalyticsCore> analyticsCoreProvider) {
    // AnalyticsCore is fetched again on each call, so the AppComponent getter runs once for every
    // new instance.
    return proxyProvideFavouritesAnalytics(module, analyticsCoreProvider.get());
  }

  public static FavouritesAnalytics proxyProvideFavouritesAnalytics(LauncherActivityModule instance,
      AnalyticsCore analyticsCore) {
    // If the module method returns null, this throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFavouritesAnalytics(analyticsCore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
