/*
 * Provider for SettingsPasswordEditAnalytics. Each get fetches an AnalyticsCore from the held
 * provider and passes it to the module's provideSettingsAnalytics, which builds a new analytics
 * object, and a null result is rejected. The component wraps this factory in DoubleCheck, so
 * within one component it runs once.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsPasswordEditModule_ProvideSettingsAnalyticsFactory
    implements Factory<SettingsPasswordEditAnalytics> {
  private final SettingsPasswordEditModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public SettingsPasswordEditModule_ProvideSettingsAnalyticsFactory(
      SettingsPasswordEditModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  @Override
  public SettingsPasswordEditAnalytics get() {
    return provideInstance(module, analyticsCoreProvider);
  }

  public static SettingsPasswordEditAnalytics provideInstance(
      SettingsPasswordEditModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    // The core is pulled on every call rather than cached here; any reuse comes from how the
    // caller wraps this factory.
    return proxyProvideSettingsAnalytics(module, analyticsCoreProvider.get());
  }

  public static SettingsPasswordEditModule_ProvideSettingsAnalyticsFactory create(
      SettingsPasswordEditModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return new SettingsPasswordEditModule_ProvideSettingsAnalyticsFactory(
        module, analyticsCoreProvider);
  }

  public static SettingsPasswordEditAnalytics proxyProvideSettingsAnalytics(
      SettingsPasswordEditModule instance, AnalyticsCore analyticsCore) {
    return Preconditions.checkNotNull(
        instance.provideSettingsAnalytics(analyticsCore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
