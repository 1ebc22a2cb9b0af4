/*
 * Supplies SettingsPasswordsActivityResultProxy instances. The factory is a stateless singleton
 * returned by create, and get, provideInstance and newSettingsPasswordsActivityResultProxy each
 * return a new proxy without caching.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import dagger.internal.Factory;

public final class SettingsPasswordsActivityResultProxy_Factory implements Factory<SettingsPasswordsActivityResultProxy> {
	private static final SettingsPasswordsActivityResultProxy_Factory INSTANCE = new SettingsPasswordsActivityResultProxy_Factory();

	public static SettingsPasswordsActivityResultProxy_Factory create() {
		return INSTANCE;
	}

	public static SettingsPasswordsActivityResultProxy newSettingsPasswordsActivityResultProxy() {
		return new SettingsPasswordsActivityResultProxy();
	}

	public static SettingsPasswordsActivityResultProxy provideInstance() {
		return new SettingsPasswordsActivityResultProxy();
	}

	@Override
	public SettingsPasswordsActivityResultProxy get() {
		return provideInstance();
	}
}
