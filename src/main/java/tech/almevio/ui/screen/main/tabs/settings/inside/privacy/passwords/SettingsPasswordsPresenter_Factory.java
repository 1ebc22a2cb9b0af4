/*
 * Builds a PasswordsPresenter from six providers. get reads each provider once and passes the
 * values in constructor order, so every call makes a new presenter from whatever instances the
 * providers return. newSettingsPasswordsPresenter does the same from values that are already
 * built. The component in this package builds its presenter directly in createPresenter and does
 * not use this factory.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.passwords.PasswordsRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.util.keyboard.KeyboardInfoBroadcaster;

public final class SettingsPasswordsPresenter_Factory implements Factory<PasswordsPresenter> {
	/**
	 * Held as providers rather than values, so each dependency is fetched only when get runs. A
	 * scoping provider can therefore hand the same instance to several presenters.
	 */
	private final Provider<SchedulersProvider> schedulersProvider;
	private final Provider<SettingsRepository> settingsRepositoryProvider;
	private final Provider<PasswordsRepository> passwordsRepositoryProvider;
	private final Provider<SettingsPasswordsActivityResultProxy> activityResultProxyProvider;
	private final Provider<SettingsPasswordsAnalytics> analyticsProvider;
	private final Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider;

	public SettingsPasswordsPresenter_Factory(Provider<SchedulersProvider> schedulersProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<PasswordsRepository> passwordsRepositoryProvider, Provider<SettingsPasswordsActivityResultProxy> activityResultProxyProvider, Provider<SettingsPasswordsAnalytics> analyticsProvider, Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider) {
		this.schedulersProvider = schedulersProvider;
		this.settingsRepositoryProvider = settingsRepositoryProvider;
		this.passwordsRepositoryProvider = passwordsRepositoryProvider;
		this.activityResultProxyProvider = activityResultProxyProvider;
		this.analyticsProvider = analyticsProvider;
		this.keyboardInfoBroadcasterProvider = keyboardInfoBroadcasterProvider;
	}

	public static SettingsPasswordsPresenter_Factory create(Provider<SchedulersProvider> schedulersProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<PasswordsRepository> passwordsRepositoryProvider, Provider<SettingsPasswordsActivityResultProxy> activityResultProxyProvider, Provider<SettingsPasswordsAnalytics> analyticsProvider, Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider) {
		return new SettingsPasswordsPresenter_Factory(schedulersProvider, settingsRepositoryProvider, passwordsRepositoryProvider, activityResultProxyProvider, analyticsProvider, keyboardInfoBroadcasterProvider);
	}

	/**
	 * The proxy and analytics arguments are typed Object and cast, so passing any other type
	 * throws ClassCastException at this call.
	 */
	public static PasswordsPresenter newSettingsPasswordsPresenter(SchedulersProvider schedulersProvider, SettingsRepository settingsRepository, PasswordsRepository passwordsRepository, Object activityResultProxy, Object analytics, KeyboardInfoBroadcaster keyboardInfoBroadcaster) {
		return new PasswordsPresenter(schedulersProvider, settingsRepository, passwordsRepository, (SettingsPasswordsActivityResultProxy)activityResultProxy, (SettingsPasswordsAnalytics)analytics, keyboardInfoBroadcaster);
	}

	/**
	 * Providers are read in parameter order: schedulers, settings, passwords, result proxy,
	 * analytics, keyboard broadcaster. If any provider throws, construction stops before a
	 * presenter exists.
	 */
	public static PasswordsPresenter provideInstance(Provider<SchedulersProvider> schedulersProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<PasswordsRepository> passwordsRepositoryProvider, Provider<SettingsPasswordsActivityResultProxy> activityResultProxyProvider, Provider<SettingsPasswordsAnalytics> analyticsProvider, Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider) {
		return new PasswordsPresenter(schedulersProvider.get(), settingsRepositoryProvider.get(), passwordsRepositoryProvider.get(), activityResultProxyProvider.get(), analyticsProvider.get(), keyboardInfoBroadcasterProvider.get());
	}

	@Override
	public PasswordsPresenter get() {
		return provideInstance(this.schedulersProvider, this.settingsRepositoryProvider, this.passwordsRepositoryProvider, this.activityResultProxyProvider, this.analyticsProvider, this.keyboardInfoBroadcasterProvider);
	}
}
