/*
 * Sends a device-information map to AnalyticsCore as an "Onboarding" event, passing the map as
 * given.
 */
package tech.almevio.ui.screen.launcher;

import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;

class FavouritesAnalytics {

  private final AnalyticsCore analyticsCore;

  FavouritesAnalytics(AnalyticsCore analyticsCore) {
    this.analyticsCore = analyticsCore;
  }

  void logOnboarding(Map<String, Object> deviceInfoMap) {
    analyticsCore.logEvent("Onboarding", deviceInfoMap);
  }
}
