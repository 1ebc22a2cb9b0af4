/*
 * Turns tab actions into named AnalyticsCore events, reporting tab positions one-based.
 */
package tech.almevio.ui.screen.main.tabs.all;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;

class TabsAnalytics {

  private final AnalyticsCore analytics;

  TabsAnalytics(AnalyticsCore analytics) {
    this.analytics = analytics;
  }

  void startNewTab() {
    analytics.logEvent("Start New Tab");
  }

  void openTab(int tabIndex) {
    Map<String, Object> tabProps = new HashMap<>();
    // The zero-based index becomes one-based, so 2 is sent as 3; for index 0 the map is built, but
    // the most-recent event is logged without it.
    tabProps.put("tabIndex",tabIndex + 1);
    if (tabIndex == 0) {
      analytics.logEvent("Open Most Recent Tab");
    } else {
      analytics.logEvent("Open Tab", tabProps);
    }
  }

  void deleteTab(int tabIndex) {
    Map<String, Object> tabProps = new HashMap<>();
    tabProps.put("tabIndex",tabIndex + 1);
    analytics.logEvent("Delete Tab", tabProps);
  }

  void deleteMultipleTabs(int tabCount) {
    Map<String, Object> tabProps = new HashMap<>();
    tabProps.put("count",tabCount);
    analytics.logEvent("Delete Multiple Tabs", tabProps);
  }
}
