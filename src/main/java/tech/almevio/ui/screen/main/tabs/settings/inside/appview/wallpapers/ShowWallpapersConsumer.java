/*
 * Adapts an untyped Rx Consumer to the wallpapers activity: each emitted value is cast to List and
 * passed to showWallpapers, so a value that is not a List throws ClassCastException.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import java.util.List;

import io.reactivex.functions.Consumer;

final class ShowWallpapersConsumer implements Consumer {
    private final SettingsAppViewWallpapersActivity activity;

    private ShowWallpapersConsumer(SettingsAppViewWallpapersActivity activity) {
        this.activity = activity;
    }

    static Consumer create(SettingsAppViewWallpapersActivity activity) {
        return new ShowWallpapersConsumer(activity);
    }

    @Override
    public void accept(Object wallpapers) {
        activity.showWallpapers((List) wallpapers);
    }
}
