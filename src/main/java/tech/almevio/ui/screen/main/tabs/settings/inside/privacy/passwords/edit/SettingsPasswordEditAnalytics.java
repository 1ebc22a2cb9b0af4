/*
 * Records the settings-change analytics event for a password edit, labeled "Password Changed" with
 * the entry's domain, through the inherited logChangeSetting.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class SettingsPasswordEditAnalytics extends SettingsAnalytics {
  SettingsPasswordEditAnalytics(AnalyticsCore analyticsCore) {
    super(analyticsCore);
  }

  void logSettingsSection(String domain) {
    logChangeSetting("Password Changed", domain);
  }
}
