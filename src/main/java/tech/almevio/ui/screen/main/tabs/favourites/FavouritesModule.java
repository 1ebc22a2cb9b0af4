/*
 * Dagger module that wraps the AnalyticsCore from the dependency graph in a new favourites
 * analytics logger.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import dagger.Module;
import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@Module
class FavouritesModule {

  @Provides
  FavouritesAnalyticsLogger provideFavouritesAnalytics(AnalyticsCore analyticsCore) {
    return new FavouritesAnalyticsLogger(analyticsCore);
  }
}
