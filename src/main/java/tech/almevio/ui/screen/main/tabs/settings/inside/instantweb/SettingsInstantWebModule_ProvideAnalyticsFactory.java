/*
 * Adapts the module's analytics method to a provider. get fetches the analytics core from its
 * provider and passes it to provideAnalytics through proxyProvideAnalytics. Each get builds a new
 * analytics object, so the component wraps this factory in DoubleCheck to share one.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsInstantWebModule_ProvideAnalyticsFactory
    implements Factory<InstantWebAnalytics> {
  private final SettingsInstantWebModule module;

  private final Provider<AnalyticsCore> coreProvider;

  public SettingsInstantWebModule_ProvideAnalyticsFactory(
      SettingsInstantWebModule module, Provider<AnalyticsCore> coreProvider) {
    this.module = module;
    this.coreProvider = coreProvider;
  }

  @Override
  public InstantWebAnalytics get() {
    return provideInstance(module, coreProvider);
  }

  public static InstantWebAnalytics provideInstance(
      SettingsInstantWebModule module, Provider<AnalyticsCore> coreProvider) {
    return proxyProvideAnalytics(module, coreProvider.get());
  }

  public static SettingsInstantWebModule_ProvideAnalyticsFactory create(
      SettingsInstantWebModule module, Provider<AnalyticsCore> coreProvider) {
    return new SettingsInstantWebModule_ProvideAnalyticsFactory(module, coreProvider);
  }

  /**
   * Rejects a null result from the module method with a NullPointerException carrying this
   * message, while the core argument itself is passed to the module unchecked.
   */
  public static InstantWebAnalytics proxyProvideAnalytics(
      SettingsInstantWebModule instance, AnalyticsCore core) {
    return Preconditions.checkNotNull(
        instance.provideAnalytics(core),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
