/*
 * Produces SettingsPrivacyAnalytics by calling SettingsPrivacyModule.provideAnalytics with an
 * AnalyticsCore taken from a provider. get goes through provideInstance and then
 * proxyProvideAnalytics, which rejects a null result. The factory builds a new instance on each
 * get. Sharing one instance per component comes from the DoubleCheck wrapper that the component
 * puts around this factory.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsPrivacyModule_ProvideAnalyticsFactory implements Factory<SettingsPrivacyAnalytics> {
  private final SettingsPrivacyModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public SettingsPrivacyModule_ProvideAnalyticsFactory(SettingsPrivacyModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  public static SettingsPrivacyModule_ProvideAnalyticsFactory create(SettingsPrivacyModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return new SettingsPrivacyModule_ProvideAnalyticsFactory(module, analyticsCoreProvider);
  }

  public static SettingsPrivacyAnalytics proxyProvideAnalytics(SettingsPrivacyModule instance, AnalyticsCore analyticsCore) {
    // A null from provideAnalytics throws NullPointerException with this message instead of
    // reaching the presenter.
    return Preconditions.checkNotNull(instance.provideAnalytics(analyticsCore), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsPrivacyAnalytics provideInstance(SettingsPrivacyModule module,
      Provider<AnalyticsCore> analyticsCoreProvider) {
    // The AnalyticsCore is fetched again for each instance built.
    return proxyProvideAnalytics(module, analyticsCoreProvider.get());
  }

  @Override
  public SettingsPrivacyAnalytics get() {
    return provideInstance(module, analyticsCoreProvider);
  }
}
