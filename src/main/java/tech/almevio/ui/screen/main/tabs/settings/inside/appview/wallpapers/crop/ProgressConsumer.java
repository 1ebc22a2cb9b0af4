/*
 * Forwards progress values from an untyped Rx stream to the crop activity's showProgress; each
 * value is cast to Integer and unboxed, so a null would throw NullPointerException.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import io.reactivex.functions.Consumer;

final class ProgressConsumer implements Consumer {
    private final SettingsWallpaperCropActivity activity;

    private ProgressConsumer(SettingsWallpaperCropActivity activity) {
        this.activity = activity;
    }

    static Consumer create(SettingsWallpaperCropActivity activity) {
        return new ProgressConsumer(activity);
    }

    @Override
    public void accept(Object integer) {
        activity.showProgress((Integer) integer);
    }
}
