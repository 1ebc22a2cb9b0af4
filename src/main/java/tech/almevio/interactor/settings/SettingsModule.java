/*
 * Dagger module that supplies a SettingsRepository built on whatever SharedPreferences the graph
 * provides, creating a new repository on each call.
 */
package tech.almevio.interactor.settings;

import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingsModule {

    @Provides
    SettingsRepository provideSettingsRepository(final SharedPreferences preferences) {
        return new SettingsRepository(preferences);
    }
}
