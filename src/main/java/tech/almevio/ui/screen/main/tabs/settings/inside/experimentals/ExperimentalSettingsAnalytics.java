/*
 * Records setting-change events for this screen by passing a fixed label and the new on/off value
 * to the inherited logChangeSetting.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class ExperimentalSettingsAnalytics extends SettingsAnalytics {
  ExperimentalSettingsAnalytics(
      AnalyticsCore analyticsCore) {
    super(analyticsCore);
  }

  public void logFacebookAdsBlock(boolean isEnable) {
    logChangeSetting("Facebook ads block enableb", isEnable);
  }

  void logProxyChange(boolean enableb) {
    logChangeSetting("Proxy changed", enableb);
  }
}
