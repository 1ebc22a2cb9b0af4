/*
 * Sends browser screen events through the inherited analyticsCore, each as an event name plus url
 * or flag properties. Context-menu choices share one "Select Context Menu Element" event and
 * differ only in the menuItem value. Instant Web sessions are timed in two steps: markSessionStart
 * records the current time, and logInstantWebSessionEnded reports the elapsed seconds and clears
 * the mark. The two calls must therefore come in that order.
 */
package tech.almevio.ui.screen.tabs.browser;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.common.omnibox.base.tips.TipsAnalytics;

class BrowserAnalytics extends TipsAnalytics {
   // -1 while no Instant Web session is being timed
   private long sessionStartTime = -1;

   BrowserAnalytics(AnalyticsCore analyticsCore) {
      super(analyticsCore);
   }

   /**
    * Helper behind the context-menu loggers such as logShare and logSearch; add new menu entries
    * here so they keep the shared event name.
    */
   private void logContextMenuElement(String menuItem) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("menuItem", menuItem);
      analyticsCore.logEvent("Select Context Menu Element", properties);
   }

   /**
    * This must run before logInstantWebSessionEnded, or that call logs nothing.
    */
   void markSessionStart() {
      sessionStartTime = System.currentTimeMillis();
   }

   void logPageAddedToFavourites(String url) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);
      analyticsCore.logEvent("Page Added To Favourites", properties);
   }

   void logVisitedUrl(String url, boolean isInstantWeb) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);
      properties.put("isInstantWeb", isInstantWeb);
      analyticsCore.logEvent("Visited Url", properties);
   }

   void logShowContextMenu() {
      analyticsCore.logEvent("Show Context Menu");
   }

   void logPageRemovedFromFavourites(String url) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);
      analyticsCore.logEvent("Page Removed From Favourites", properties);
   }

   void logWebPageSaved(String url, boolean isInstantWeb) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);
      properties.put("isInstantWeb", isInstantWeb);
      analyticsCore.logEvent("Web Page Saved", properties);
   }

   void logDownloadPage() {
      logContextMenuElement("Download page");
   }

   void logInstantWebArticleOpened(String url) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);
      analyticsCore.logEvent("Instant Web Article Opened", properties);
   }

   void logShare() {
      logContextMenuElement("Share");
   }

   void logInstantWebSessionEnded(String url) {
      // This guard drops an end event that has no matching start, including a second end call
      // after the reset below.
      if (sessionStartTime <= 0) return;

      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);

      // Integer division truncates to whole seconds. For example, a start at 10000 ms and an end
      // at 13500 ms gives 3500 / 1000 = 3.
      int timeAmount = (int) ((System.currentTimeMillis() - sessionStartTime) / 1000);
      properties.put("time", timeAmount);
      // Clearing the mark before logging stops a repeated end call from reporting the same session
      // twice.
      sessionStartTime = -1;
      analyticsCore.logEvent("Instant Web Session Ended", properties);
   }

   void logTranslatePage() {
      logContextMenuElement("Translate page");
   }

   void logInstantWebDisabledByUser(String url) {
      Map<String, Object> properties = new HashMap<>();
      properties.put("url", url);
      analyticsCore.logEvent("Instant Web Disabled by User", properties);
   }

   void logSearch() {
      logContextMenuElement("Search");
   }

   void logFavourites() {
      logContextMenuElement("Favourites");
   }

   void logEnableAds() {
      logContextMenuElement("Enable ads");
   }

   void logPcVersion() {
      logContextMenuElement("PC version");
   }
}
