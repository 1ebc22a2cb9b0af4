/*
 * Provides a single shared factory through create(), while get, provideInstance and
 * newSettingsActivityResultProxy each build a new proxy on every call, so no two callers share a
 * proxy or its subject.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import dagger.internal.Factory;

public final class SettingsActivityResultProxy_Factory
        implements Factory<SettingsActivityResultProxy> {
    private static final SettingsActivityResultProxy_Factory INSTANCE =
            new SettingsActivityResultProxy_Factory();

    @Override
    public SettingsActivityResultProxy get() {
        return provideInstance();
    }

    public static SettingsActivityResultProxy_Factory create() {
        return INSTANCE;
    }

    public static SettingsActivityResultProxy newSettingsActivityResultProxy() {
        return new SettingsActivityResultProxy();
    }

    public static SettingsActivityResultProxy provideInstance() {
        return new SettingsActivityResultProxy();
    }
}
