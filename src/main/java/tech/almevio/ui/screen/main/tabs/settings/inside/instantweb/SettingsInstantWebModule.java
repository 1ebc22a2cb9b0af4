/*
 * Supplies the screen's analytics object by wrapping the app's analytics core; each call returns a
 * new InstantWebAnalytics, and sharing is left to the component's DoubleCheck wrapper.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@dagger.Module
class SettingsInstantWebModule {

  @Provides
  InstantWebAnalytics provideAnalytics(AnalyticsCore analyticsCore) {
    return new InstantWebAnalytics(analyticsCore);
  }
}
