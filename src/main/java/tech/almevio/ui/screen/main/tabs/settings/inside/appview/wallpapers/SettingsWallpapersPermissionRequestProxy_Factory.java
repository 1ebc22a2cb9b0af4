/*
 * Factory for permission-request proxies that needs no inputs, so create shares one static factory
 * while every get still returns a new proxy.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import dagger.internal.Factory;

public final class SettingsWallpapersPermissionRequestProxy_Factory
    implements Factory<SettingsWallpapersPermissionRequestProxy> {
    private static final SettingsWallpapersPermissionRequestProxy_Factory
        INSTANCE = new SettingsWallpapersPermissionRequestProxy_Factory();

    @Override
    public SettingsWallpapersPermissionRequestProxy get() {

        return provideInstance();
    }

    public static SettingsWallpapersPermissionRequestProxy provideInstance() {

        // A fresh proxy is built on each call, and nothing is cached.
        return new SettingsWallpapersPermissionRequestProxy();
    }

    public static SettingsWallpapersPermissionRequestProxy_Factory create() {
        return INSTANCE;
    }

    public static SettingsWallpapersPermissionRequestProxy
    newSettingsWallpapersPermissionRequestProxy() {
        return new SettingsWallpapersPermissionRequestProxy();
    }
}
