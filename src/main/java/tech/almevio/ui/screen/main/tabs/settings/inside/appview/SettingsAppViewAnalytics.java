/*
 * Logs app-view setting changes through SettingsAnalytics.logChangeSetting, with a fixed event
 * label and an optional value.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.SettingsAnalytics;

class SettingsAppViewAnalytics extends SettingsAnalytics {

    SettingsAppViewAnalytics(AnalyticsCore analyticsCore) {
        super(analyticsCore);
    }

    void logFontScaleChanged(int newFontScale) {
        // The scale is sent as text, so 120 becomes "120"; wallpaper changes send no value.
        logChangeSetting("Font Scale Changed", String.valueOf(newFontScale));
    }

    void logWallpapersChanged() {
        logChangeSetting("Wallpapers Changed", null);
    }
}
