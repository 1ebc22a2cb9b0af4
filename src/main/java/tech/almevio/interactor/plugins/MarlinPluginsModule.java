/*
 * Dagger module that builds plugin objects from the Android Context passed in at construction: a
 * PluginFactoryImpl bound to that context, and a PluginManager wired from injected
 * SharedPreferences and the PluginFactory binding.
 */
package tech.almevio.interactor.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Provides;

import tech.almevio.plugins.PluginFactory;
import tech.almevio.plugins.PluginFactoryImpl;
import tech.almevio.plugins.PluginManager;

@dagger.Module
public class MarlinPluginsModule {

    /**
     * Held for the module's lifetime and handed to every PluginFactoryImpl it creates.
     */
    private final Context context;

    public MarlinPluginsModule(Context context) {
        this.context = context;
    }

    @Provides
    PluginFactory providePluginFactory() {
        return new PluginFactoryImpl(context);
    }

    @Provides
    PluginManager providePluginManager(SharedPreferences preferences, PluginFactory pluginFactory) {
        return new PluginManager(preferences, pluginFactory);
    }
}
