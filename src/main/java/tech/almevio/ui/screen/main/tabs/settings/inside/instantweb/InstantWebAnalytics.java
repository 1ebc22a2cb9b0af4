/*
 * Turns the toggles on the instant-web settings screen into setting-change analytics events, each
 * method passing a fixed label and the new state to the inherited logChangeSetting.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class InstantWebAnalytics extends SettingsAnalytics {

  InstantWebAnalytics(AnalyticsCore analyticsCore) {
    super(analyticsCore);
  }

  void logInstantWebChange(boolean enabled) {
    logChangeSetting("Instant Web", enabled);
  }

  void logAdBlockingChange(boolean enabled) {
    logChangeSetting("Ad Blocking", enabled);
  }

  void logFacebookStickyHeaderChange(boolean enabled) {
    logChangeSetting("FB Sticky Header", enabled);
  }
}
