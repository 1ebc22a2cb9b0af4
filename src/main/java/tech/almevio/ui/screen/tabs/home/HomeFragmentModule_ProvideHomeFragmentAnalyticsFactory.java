/*
 * Supplies HomeFragmentAnalytics on demand: get reads AnalyticsCore from its provider and calls
 * HomeFragmentModule.provideHomeFragmentAnalytics. The module method builds a new object, and
 * nothing is cached, so each get returns a fresh instance. A null result from the module throws
 * rather than being returned.
 */
package tech.almevio.ui.screen.tabs.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class HomeFragmentModule_ProvideHomeFragmentAnalyticsFactory
    implements Factory<HomeFragmentAnalytics> {
  private final HomeFragmentModule module;
  private final Provider<AnalyticsCore> coreProvider;

  public HomeFragmentModule_ProvideHomeFragmentAnalyticsFactory(
      HomeFragmentModule module, Provider<AnalyticsCore> coreProvider) {
    this.module = module;
    this.coreProvider = coreProvider;
  }

  public static HomeFragmentModule_ProvideHomeFragmentAnalyticsFactory create(
      HomeFragmentModule module, Provider<AnalyticsCore> coreProvider) {
    return new HomeFragmentModule_ProvideHomeFragmentAnalyticsFactory(module, coreProvider);
  }

  public static HomeFragmentAnalytics provideInstance(
      HomeFragmentModule module, Provider<AnalyticsCore> coreProvider) {
    return proxyProvideHomeFragmentAnalytics(module, coreProvider.get());
  }

  public static HomeFragmentAnalytics proxyProvideHomeFragmentAnalytics(
      HomeFragmentModule module, AnalyticsCore core) {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
        module.provideHomeFragmentAnalytics(core),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HomeFragmentAnalytics get() {
    return provideInstance(module, coreProvider);
  }
}
