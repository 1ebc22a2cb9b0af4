/*
 * Sends one "Open Saved Page" event each time a saved page is opened, carrying the page URL, the
 * caller's online flag and whether the page is an instant web page.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;

class SavedPageAnalytics {
    private final AnalyticsCore analytics;

    SavedPageAnalytics(final AnalyticsCore analytics) {
        this.analytics = analytics;
    }

    void logOpenSavedPage(final String url, final boolean online, final boolean instantWeb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("isOnline", online);
        params.put("isInstantWeb", instantWeb);
        analytics.logEvent("Open Saved Page", params);
    }
}
