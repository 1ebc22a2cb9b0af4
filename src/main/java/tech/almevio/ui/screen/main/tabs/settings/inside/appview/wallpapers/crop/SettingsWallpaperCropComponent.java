/*
 * Declares the crop screen's injector, combining ActivityViewModule and
 * SettingsWallpaperCropModule with the scheduler provider and browser repository taken from
 * AppComponent.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
    modules = {
        ActivityViewModule.class,
        SettingsWallpaperCropModule.class,
    },
    dependencies = AppComponent.class
)
interface SettingsWallpaperCropComponent extends Injector<SettingsWallpaperCropActivity> {
}
