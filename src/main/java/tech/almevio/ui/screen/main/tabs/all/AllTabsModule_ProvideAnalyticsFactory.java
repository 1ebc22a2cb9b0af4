/*
 * Produces TabsAnalytics objects for the component by calling AllTabsModule.provideAnalytics.
 * get() delegates to the static provideInstance, which fetches an AnalyticsCore from its provider
 * and hands it to proxyProvideAnalytics. That last step rejects a null result before it can reach
 * an injection target.
 */
package tech.almevio.ui.screen.main.tabs.all;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class AllTabsModule_ProvideAnalyticsFactory
    implements Factory<TabsAnalytics> {
  private final AllTabsModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public AllTabsModule_ProvideAnalyticsFactory(
      AllTabsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  @Override
  public TabsAnalytics get() {
    return provideInstance(module, analyticsCoreProvider);
  }

  public static AllTabsModule_ProvideAnalyticsFactory create(
      AllTabsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return new AllTabsModule_ProvideAnalyticsFactory(module, analyticsCoreProvider);
  }

  /**
   * An AnalyticsCore is requested from the provider on every call, because nothing in this class
   * keeps one.
   */
  public static TabsAnalytics provideInstance(
      AllTabsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return proxyProvideAnalytics(module, analyticsCoreProvider.get());
  }

  public static TabsAnalytics proxyProvideAnalytics(
      AllTabsModule instance, AnalyticsCore analyticsCore) {
    // A null from the module method throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideAnalytics(analyticsCore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
