/*
 * Creates activity-result proxies for the wallpaper screen, each new one given the Context the
 * provider returns at that moment. The static helpers build the same proxy from a provider or from
 * a ready Context.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsWallpapersActivityResultProxy_Factory
    implements Factory<SettingsWallpapersActivityResultProxy> {
    private final Provider<Context> contextProvider;

    public SettingsWallpapersActivityResultProxy_Factory(
        Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SettingsWallpapersActivityResultProxy get() {

        return provideInstance(contextProvider);
    }

    public static SettingsWallpapersActivityResultProxy provideInstance(
        Provider<Context> contextProvider) {

        // Nothing is cached here, so every get builds a new proxy, although a caching Context
        // provider may hand back the same Context each time.
        return new SettingsWallpapersActivityResultProxy(contextProvider.get());
    }

    public static SettingsWallpapersActivityResultProxy_Factory create(
        Provider<Context> contextProvider) {
        return new SettingsWallpapersActivityResultProxy_Factory(contextProvider);
    }

    public static SettingsWallpapersActivityResultProxy newSettingsWallpapersActivityResultProxy(
        Context context) {
        return new SettingsWallpapersActivityResultProxy(context);
    }
}
