/*
 * Provider for SettingsAppViewAnalytics that calls
 * SettingsAppViewModule.provideSettingsAppViewAnalytics. Each get reads AnalyticsCore from its
 * provider and builds a new analytics object. DaggerSettingsAppViewComponent wraps this factory in
 * DoubleCheck so that happens once per component.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsAppViewModule_ProvideSettingsAppViewAnalyticsFactory
    implements Factory<SettingsAppViewAnalytics> {
  private final SettingsAppViewModule module;

  private final Provider<AnalyticsCore> analyticsCoreProvider;

  public SettingsAppViewModule_ProvideSettingsAppViewAnalyticsFactory(
      SettingsAppViewModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    this.module = module;
    this.analyticsCoreProvider = analyticsCoreProvider;
  }

  public static SettingsAppViewModule_ProvideSettingsAppViewAnalyticsFactory create(
      SettingsAppViewModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    return new SettingsAppViewModule_ProvideSettingsAppViewAnalyticsFactory(
        module, analyticsCoreProvider);
  }

  public static SettingsAppViewAnalytics provideInstance(
      SettingsAppViewModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
    // The AnalyticsCore provider is read when get is called, not at construction, so its null
    // check runs only when an analytics object is requested.
    return proxyProvideSettingsAppViewAnalytics(module, analyticsCoreProvider.get());
  }

  public static SettingsAppViewAnalytics proxyProvideSettingsAppViewAnalytics(
      SettingsAppViewModule instance, AnalyticsCore analyticsCore) {
    // The binding is not marked nullable, so a null from the module method becomes a
    // NullPointerException here.
    return Preconditions.checkNotNull(
        instance.provideSettingsAppViewAnalytics(analyticsCore),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SettingsAppViewAnalytics get() {
    // The module and provider are passed on unchanged, so each call builds a new analytics object.
    return provideInstance(module, analyticsCoreProvider);
  }
}
