/*
 * Logs a search-service change through the settings analytics, labelled "Search Service" with the
 * chosen name as the value.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class SettingsSearchAnalytics extends SettingsAnalytics {

  SettingsSearchAnalytics(AnalyticsCore analyticsCore) {
    super(analyticsCore);
  }

  void logSearchServiceSelected(String name) {
    logChangeSetting("Search Service", name);
  }
}
