/*
 * Builds the browse screen's analytics object by handing an AnalyticsCore, pulled from the
 * injected provider, to the module's provideBrowserAnalytics. get funnels through provideInstance,
 * which resolves the provider, into proxyProvideBrowserAnalytics, which throws a
 * NullPointerException if the module returns null. Nothing is cached here, so each get yields
 * whatever the module makes that time.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class BrowseFragmentModule_ProvideBrowserAnalyticsFactory implements Factory<BrowserAnalytics> {
  private final BrowseModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public BrowseFragmentModule_ProvideBrowserAnalyticsFactory(BrowseModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  public static BrowseFragmentModule_ProvideBrowserAnalyticsFactory create(BrowseModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return new BrowseFragmentModule_ProvideBrowserAnalyticsFactory(module, analyticsCoreProvider);
  }

  public static BrowserAnalytics provideInstance(BrowseModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    // The AnalyticsCore is fetched at call time, not at construction, so the provider is consulted
    // once per get.
    return proxyProvideBrowserAnalytics(module, analyticsCoreProvider.get());
  }

  public static BrowserAnalytics proxyProvideBrowserAnalytics(BrowseModule instance, AnalyticsCore analyticsCore) {
    return Preconditions.checkNotNull(instance.provideBrowserAnalytics(analyticsCore), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BrowserAnalytics get() {
    return provideInstance(module, analyticsCoreProvider);
  }
}
