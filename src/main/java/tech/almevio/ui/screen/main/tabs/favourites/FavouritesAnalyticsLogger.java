/*
 * Turns favourites actions into named analytics events. Each method builds a fresh one-entry
 * parameter map and sends it through the injected AnalyticsCore.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;

class FavouritesAnalyticsLogger {
  private final AnalyticsCore analytics;

  FavouritesAnalyticsLogger(AnalyticsCore analytics) {
    this.analytics = analytics;
  }

  void logOpenPage(String url) {
    Map<String, Object> map = new HashMap<>();
    map.put("url", url);
    analytics.logEvent("Open Favourite Page", map);
  }

  void logListDeleted(List<String> urls) {
    Map<String, Object> map = new HashMap<>();
    // The whole list goes out as one string from List.toString, so two URLs a and b are sent as
    // "[a, b]".
    map.put("urls", urls.toString());
    analytics.logEvent("List Of Favourite Pages Deleted", map);
  }

  void logPageDeleted(String url) {
    Map<String, Object> map = new HashMap<>();
    map.put("url", url);
    analytics.logEvent("Favourite Page Deleted", map);
  }
}
