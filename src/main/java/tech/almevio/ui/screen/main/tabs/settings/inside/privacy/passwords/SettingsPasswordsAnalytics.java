/*
 * Logs changes to the save-passwords setting by passing a fixed "Save Passwords" label and the new
 * state to the shared settings logger.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class SettingsPasswordsAnalytics extends SettingsAnalytics {
	SettingsPasswordsAnalytics(AnalyticsCore analyticsCore) {
		super(analyticsCore);
	}

	void logSavePasswordsChange(boolean enabled) {
		this.logChangeSetting("Save Passwords", enabled);
	}
}
