/*
 * Dagger module that turns an app Context into the default SharedPreferences and the app's private
 * files directory, reading each from the Context every time a value is requested.
 */
package tech.almevio.interactor.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

import java.io.File;

@Module
public class StorageModule {

    private final Context context;

    public StorageModule(Context context) {
        this.context = context;
    }

    @Provides
    SharedPreferences providesSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    File provideRootDir() {
        return context.getFilesDir();
    }

}
