/*
 * Binds SettingsPrivacyAnalytics by wrapping the AnalyticsCore supplied from the AppComponent.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import dagger.Module;
import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@Module
class SettingsPrivacyModule {
  @Provides
  SettingsPrivacyAnalytics provideAnalytics(AnalyticsCore analyticsCore) {
    return new SettingsPrivacyAnalytics(analyticsCore);
  }
}
