/*
 * RxJava consumer that forwards each emitted value, cast to String, to the activity's startCrop.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import io.reactivex.functions.Consumer;

final class WallpaperCropConsumer implements Consumer {

    private final SettingsAppViewWallpapersActivity activity;

    private WallpaperCropConsumer(SettingsAppViewWallpapersActivity activity) {
        this.activity = activity;
    }

    @Override public void accept(Object o) {
        // The raw Consumer type means a non-String emission fails here with ClassCastException.
        activity.startCrop((String) o);
    }

    static Consumer create(SettingsAppViewWallpapersActivity activity) {
        return new WallpaperCropConsumer(activity);
    }
}
