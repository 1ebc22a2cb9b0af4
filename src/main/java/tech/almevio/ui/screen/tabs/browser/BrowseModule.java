/*
 * Feeds per-screen values into the Dagger graph: the activity, start time, incognito and
 * saved-page flags, and page URL, all fixed when the module is built. It also builds the router,
 * analytics, thumbnail retriever and sharing helper from other graph dependencies. The two boolean
 * bindings need @Named qualifiers, because Dagger rejects two unqualified bindings of the same
 * type.
 */
package tech.almevio.ui.screen.tabs.browser;

import android.app.Activity;

import dagger.Provides;

import javax.inject.Named;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.sharing.SharingDelegate;
import tech.almevio.navigation.MarlinNavigationRouter;
import tech.almevio.ui.screen.tabs.browser.thumbnail.AllTabsThumbnailRetriever;

@dagger.Module
class BrowseModule {

   private final long startTime;

   private final Activity activity;

   private final boolean isIncognito;

   private final boolean isSavedPage;

   private final String pageUrl;

   /**
    * The argument order (pageUrl before isSavedPage) differs from the field order, so callers must
    * match this signature rather than the field layout.
    */
   BrowseModule(Activity activity, long startTime, boolean isIncognito, String pageUrl, boolean isSavedPage) {
      this.activity = activity;
      this.startTime = startTime;
      this.isIncognito = isIncognito;
      this.isSavedPage = isSavedPage;
      this.pageUrl = pageUrl;
   }

   /**
    * The start time is bound as a plain unqualified long, so it is injected without a name, and
    * any other unqualified long binding in the graph would clash with it.
    */
   @Provides
   long getStartTime() {
      return startTime;
   }

   @Provides
   MarlinNavigationRouter provideNavigationRouter(ParserRepository parserRepository,
                                                  SettingsRepository settingsRepository,
                                                  SchedulersProvider schedulersProvider) {

      return new MarlinNavigationRouter(parserRepository, settingsRepository, schedulersProvider);
   }

   @Provides
   BrowserAnalytics provideBrowserAnalytics(AnalyticsCore analyticsCore) {
      return new BrowserAnalytics(analyticsCore);
   }

   @Provides
   AllTabsThumbnailRetriever provideThumbnailRetriever(LeakWatcher leakWatcher) {
      return new AllTabsThumbnailRetriever(leakWatcher);
   }

   @Provides
   @Named("isIncognito")
   boolean isIncognito() {
      return isIncognito;
   }

   /**
    * The page URL is likewise an unqualified String binding.
    */
   @Provides
   String getPageUrl() {
      return pageUrl;
   }

   @Provides
   @Named("isSavedPage")
   boolean isSavedPage() {
      return isSavedPage;
   }

   /**
    * This method has no scope, so each injection point gets a new SharingDelegate, and every one
    * is tied to the activity captured by this module.
    */
   @Provides
   SharingDelegate provideSharingDelegate() {
      return new SharingDelegate(activity);
   }
}
