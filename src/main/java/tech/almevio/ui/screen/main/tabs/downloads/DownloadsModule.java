/*
 * Dagger bindings for the downloads screen: SavedPageAnalytics built around the graph's
 * AnalyticsCore, and MapFileTypesProvider for FileTypesProvider. Both bindings are unscoped, so
 * each request builds a new instance.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.downloads.adapter.FileTypesProvider;
import tech.almevio.ui.screen.main.tabs.downloads.adapter.MapFileTypesProvider;

@dagger.Module
class DownloadsModule {

    @Provides
    SavedPageAnalytics provideSavedPageAnalytics(final AnalyticsCore analytics) {
        return new SavedPageAnalytics(analytics);
    }

    @Provides
    FileTypesProvider provideFileTypesProvider() {
        return new MapFileTypesProvider();
    }
}
