/*
 * Supplies the Context given at construction to the screen's container, and the activity passes
 * itself as that Context.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
class SettingsAppViewWallpapersModule {

    private final Context context;

    SettingsAppViewWallpapersModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }
}
