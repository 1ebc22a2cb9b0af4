/*
 * Sets the activity's presenter field in one of two ways: from a Provider through injectMembers,
 * or directly through injectPresenter, which the component calls with a presenter it built itself.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPasswordsActivity_MembersInjector implements MembersInjector<SettingsPasswordsActivity> {
	private final Provider<PasswordsPresenter> presenterProvider;

	public SettingsPasswordsActivity_MembersInjector(Provider<PasswordsPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<SettingsPasswordsActivity> create(Provider<PasswordsPresenter> presenterProvider) {
		return new SettingsPasswordsActivity_MembersInjector(presenterProvider);
	}

	/**
	 * Takes Object and casts it, so a value of any other type fails here with ClassCastException.
	 */
	public static void injectPresenter(SettingsPasswordsActivity instance, Object presenter) {
		instance.presenter = (PasswordsPresenter)presenter;
	}

	@Override
	public void injectMembers(SettingsPasswordsActivity instance) {
		injectPresenter(instance, this.presenterProvider.get());
	}
}
