/*
 * Provides SettingsAppViewAnalytics from the shared AnalyticsCore. The component caches the
 * result, so one instance serves each component.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@dagger.Module
class SettingsAppViewModule {

    @Provides
    SettingsAppViewAnalytics provideSettingsAppViewAnalytics(AnalyticsCore analyticsCore) {
        return new SettingsAppViewAnalytics(analyticsCore);
    }
}
