/*
 * Logs an analytics event once a scroll shows more than 70 percent of a page's elements.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;

class InstantWebAnalytics {

    private final AnalyticsCore analyticsCore;

    InstantWebAnalytics(AnalyticsCore analyticsCore) {
        this.analyticsCore = analyticsCore;
    }

    void trackArticleFinished(String instantWebUrl, int elementsShown, int elementsAll) {
        double d = 1.0;
        // Multiplying by 1.0 forces floating division: 8 of 10 gives 0.8 and logs, 7 of 10 gives
        // exactly 0.7 and does not. With elementsAll 0, a positive count gives Infinity and logs,
        // while 0 gives NaN and does not.
        double finishPercentage = elementsShown * d / elementsAll;
        if (finishPercentage > 0.7) { //more than 70 % of the elements were shown
            Map<String, Object> params = new HashMap<>();
            params.put("url", instantWebUrl);
            analyticsCore.logEvent("Instant Web Article Finished", params);
        }
    }
}
