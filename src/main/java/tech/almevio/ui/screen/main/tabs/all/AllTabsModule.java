/*
 * Supplies a new TabsAnalytics, wrapping the app's AnalyticsCore, each time the component asks for
 * one.
 */
package tech.almevio.ui.screen.main.tabs.all;

import dagger.Module;
import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@Module
class AllTabsModule {

  @Provides TabsAnalytics provideAnalytics(AnalyticsCore analyticsCore) {
    return new TabsAnalytics(analyticsCore);
  }
}
