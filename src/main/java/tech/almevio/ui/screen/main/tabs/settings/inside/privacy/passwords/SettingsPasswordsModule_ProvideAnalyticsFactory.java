/*
 * Creates SettingsPasswordsAnalytics by reading AnalyticsCore from its provider on every get and
 * passing it to the module's provideAnalytics. Nothing is cached here. The component wraps this
 * factory in DoubleCheck, so it runs once per component.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class SettingsPasswordsModule_ProvideAnalyticsFactory implements Factory<SettingsPasswordsAnalytics> {
	private final SettingsPasswordsModule module;
	private final Provider<AnalyticsCore> analyticsCoreProvider;

	public SettingsPasswordsModule_ProvideAnalyticsFactory(SettingsPasswordsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
		this.module = module;
		this.analyticsCoreProvider = analyticsCoreProvider;
	}

	public static SettingsPasswordsModule_ProvideAnalyticsFactory create(SettingsPasswordsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
		return new SettingsPasswordsModule_ProvideAnalyticsFactory(module, analyticsCoreProvider);
	}

	public static SettingsPasswordsAnalytics provideInstance(SettingsPasswordsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
		return proxyProvideAnalytics(module, analyticsCoreProvider.get());
	}

	public static SettingsPasswordsAnalytics proxyProvideAnalytics(SettingsPasswordsModule instance, AnalyticsCore analyticsCore) {
		// If the module returns null, this throws NullPointerException with the message instead of
		// returning it.
		return Preconditions.checkNotNull(instance.provideAnalytics(analyticsCore), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public SettingsPasswordsAnalytics get() {
		return provideInstance(this.module, this.analyticsCoreProvider);
	}
}
