/*
 * Produces SettingsAnalytics by taking AnalyticsCore from its provider on each get and passing it
 * to the module's provideSettingsAnalytics. A null result throws NullPointerException with a fixed
 * message. No caching happens here; DaggerSettingFragmentComponent adds it with DoubleCheck.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsModule_ProvideSettingsAnalyticsFactory implements Factory<SettingsAnalytics> {
    private final SettingsModule module;

    private final Provider<AnalyticsCore> analyticsCoreProvider;

    public SettingsModule_ProvideSettingsAnalyticsFactory(
            SettingsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        this.module = module;
        this.analyticsCoreProvider = analyticsCoreProvider;
    }

    @Override
    public SettingsAnalytics get() {
        return provideInstance(module, analyticsCoreProvider);
    }

    public static SettingsModule_ProvideSettingsAnalyticsFactory create(
            SettingsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        return new SettingsModule_ProvideSettingsAnalyticsFactory(module, analyticsCoreProvider);
    }

    public static SettingsAnalytics provideInstance(
            SettingsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        // AnalyticsCore is resolved at this moment, not when the factory is created.
        return proxyProvideSettingsAnalytics(module, analyticsCoreProvider.get());
    }

    public static SettingsAnalytics proxyProvideSettingsAnalytics(
            SettingsModule instance, AnalyticsCore analyticsCore) {
        return Preconditions.checkNotNull(
                instance.provideSettingsAnalytics(analyticsCore),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
