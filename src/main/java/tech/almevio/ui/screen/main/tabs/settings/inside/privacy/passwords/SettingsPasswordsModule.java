/*
 * Supplies SettingsPasswordsAnalytics to the passwords screen graph, built on the AnalyticsCore
 * from the app-wide graph; without a scope, Dagger builds a new instance on each request.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import dagger.Module;
import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@Module
class SettingsPasswordsModule {

  @Provides
  SettingsPasswordsAnalytics provideAnalytics(AnalyticsCore analyticsCore) {
    return new SettingsPasswordsAnalytics(analyticsCore);
  }
}
