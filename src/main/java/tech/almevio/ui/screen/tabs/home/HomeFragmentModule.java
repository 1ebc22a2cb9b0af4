/*
 * Dagger module providing HomeFragmentAnalytics, built from the AnalyticsCore that the component
 * supplies.
 */
package tech.almevio.ui.screen.tabs.home;

import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@dagger.Module
class HomeFragmentModule {
    @Provides
    HomeFragmentAnalytics provideHomeFragmentAnalytics(AnalyticsCore analyticsCore) {
        return new HomeFragmentAnalytics(analyticsCore);
    }
}
