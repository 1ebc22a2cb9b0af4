/*
 * Sends omnibox analytics events through AnalyticsCore. Typed input is logged as either a url or a
 * search, and a chosen tip is logged with its title, url and source type.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;

public class TipsAnalytics {

  protected final AnalyticsCore analyticsCore;

  public TipsAnalytics(AnalyticsCore analyticsCore) {
    this.analyticsCore = analyticsCore;
  }

  public void logInputAction(String input) {
    Map<String, Object> params = new HashMap<>();
    // The event name and the parameter key both depend on this check: url input goes under "url",
    // and anything else goes under "query".
    if (UrlUtils.isUrl(input)) {
      params.put("url", input);
      analyticsCore.logEvent("Omnibox Input Url", params);
    } else {
      params.put("query", input);
      analyticsCore.logEvent("Omnibox Search", params);
    }
  }

  public void logTipSelect(BaseOmniboxTipItem tipItem) {
    Map<String, Object> params = new HashMap<>();
    params.put("title", tipItem.getTipTitle());
    // The url passes through TextUtils.defaultIfEmpty with an empty default.
    params.put("url", TextUtils.defaultIfEmpty(tipItem.getTipUrl(), ""));
    params.put("type", tipItem.getElementType().getAnalyticsName());
    analyticsCore.logEvent("Omnibox Tip Select", params);
  }
}
