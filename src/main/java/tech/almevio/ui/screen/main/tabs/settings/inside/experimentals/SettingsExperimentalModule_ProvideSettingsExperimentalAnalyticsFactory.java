/*
 * Produces the screen's analytics object by calling the module's provide method with an
 * AnalyticsCore taken from a provider. It caches nothing: every get asks the provider for a core
 * and the module for a new object, so sharing must come from a wrapper such as the component's
 * DoubleCheck.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsExperimentalModule_ProvideSettingsExperimentalAnalyticsFactory implements Factory<ExperimentalSettingsAnalytics> {
  private final SettingsExperimentalModule module;

  private final Provider<AnalyticsCore> analyticsProvider;

  public SettingsExperimentalModule_ProvideSettingsExperimentalAnalyticsFactory(
      SettingsExperimentalModule module, Provider<AnalyticsCore> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  public static SettingsExperimentalModule_ProvideSettingsExperimentalAnalyticsFactory create(
      SettingsExperimentalModule module, Provider<AnalyticsCore> analyticsProvider) {
    return new SettingsExperimentalModule_ProvideSettingsExperimentalAnalyticsFactory(
        module, analyticsProvider);
  }

  public static ExperimentalSettingsAnalytics proxyProvideSettingsExperimentalAnalytics(
      SettingsExperimentalModule instance, AnalyticsCore core) {
    // A null return from the module method becomes a NullPointerException carrying this message
    // instead of being handed on.
    return Preconditions.checkNotNull(
        instance.provideSettingsExperimentalAnalytics(core),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ExperimentalSettingsAnalytics get() {
    return provideInstance(module, analyticsProvider);
  }

  public static ExperimentalSettingsAnalytics provideInstance(
      SettingsExperimentalModule module, Provider<AnalyticsCore> analyticsProvider) {
    // The core is fetched before the module method runs, so a failing core provider stops
    // construction.
    return proxyProvideSettingsExperimentalAnalytics(module, analyticsProvider.get());
  }
}
