/*
 * Supplies a FavouritesAnalytics built around the AnalyticsCore that the component passes in.
 */
package tech.almevio.ui.screen.launcher;

import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@dagger.Module
class LauncherActivityModule {

  @Provides
  FavouritesAnalytics provideFavouritesAnalytics(AnalyticsCore analyticsCore) {
    return new FavouritesAnalytics(analyticsCore);
  }
}
