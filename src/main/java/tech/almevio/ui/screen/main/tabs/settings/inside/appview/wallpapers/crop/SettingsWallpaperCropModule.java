/*
 * Carries the image path given by the crop activity into the dependency graph, where it becomes
 * the String injected into the presenter.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import dagger.Module;
import dagger.Provides;

@Module
class SettingsWallpaperCropModule {

    private final String wallpaperFilePath;

    SettingsWallpaperCropModule(String filePath) {
        this.wallpaperFilePath = filePath;
    }

    @Provides
    String provideWallpaperFilePath() {
        return wallpaperFilePath;
    }
}
