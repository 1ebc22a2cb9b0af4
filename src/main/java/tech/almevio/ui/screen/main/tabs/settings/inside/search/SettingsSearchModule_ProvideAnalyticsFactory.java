/*
 * Factory that calls provideAnalytics on the module with an AnalyticsCore pulled from the provider
 * on every get(). It does no caching itself; the component wraps it in DoubleCheck so the module
 * method runs once per component.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsSearchModule_ProvideAnalyticsFactory implements Factory<SettingsSearchAnalytics> {
  private final SettingsSearchModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public SettingsSearchModule_ProvideAnalyticsFactory(
      SettingsSearchModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  @Override
  public SettingsSearchAnalytics get() {
    return provideInstance(module, analyticsCoreProvider);
  }

  public static SettingsSearchAnalytics provideInstance(
      SettingsSearchModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return proxyProvideAnalytics(module, analyticsCoreProvider.get());
  }

  public static SettingsSearchModule_ProvideAnalyticsFactory create(
      SettingsSearchModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return new SettingsSearchModule_ProvideAnalyticsFactory(module, analyticsCoreProvider);
  }

  public static SettingsSearchAnalytics proxyProvideAnalytics(
      SettingsSearchModule instance, AnalyticsCore analyticsCore) {
    // A null return from the module method throws with this message instead of passing null to the
    // presenter.
    return Preconditions.checkNotNull(
        instance.provideAnalytics(analyticsCore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
