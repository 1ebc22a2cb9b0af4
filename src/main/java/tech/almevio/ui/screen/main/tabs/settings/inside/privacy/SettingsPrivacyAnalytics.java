/*
 * Records privacy settings changes through the shared settings analytics base class.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class SettingsPrivacyAnalytics extends SettingsAnalytics {
  SettingsPrivacyAnalytics(AnalyticsCore analyticsCore) {
    super(analyticsCore);
  }

  void logKeepHistoryChange(boolean state) {
    // The keep-history toggle is reported under the setting label "Save History" with its new on
    // or off state.
    logChangeSetting("Save History", state);
  }
}
