/*
 * Provider of the screen's Context. get, provideInstance and proxyProvideContext form a chain that
 * ends in the module's provideContext, so each call asks the module again unless a caching wrapper
 * sits in front.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsAppViewWallpapersModule_ProvideContextFactory
    implements Factory<Context> {
    private final SettingsAppViewWallpapersModule module;

    public SettingsAppViewWallpapersModule_ProvideContextFactory(
        SettingsAppViewWallpapersModule module) {
        this.module = module;
    }

    @Override
    public Context get() {

        return provideInstance(module);
    }

    public static Context provideInstance(SettingsAppViewWallpapersModule module) {

        return proxyProvideContext(module);
    }

    public static SettingsAppViewWallpapersModule_ProvideContextFactory create(
        SettingsAppViewWallpapersModule module) {
        return new SettingsAppViewWallpapersModule_ProvideContextFactory(module);
    }

    public static Context proxyProvideContext(SettingsAppViewWallpapersModule instance) {

        // A null from the module becomes a NullPointerException with this message instead of being
        // passed on.
        return Preconditions
            .checkNotNull(
                instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
