/*
 * Produces SettingsData by calling the module's provideSettingsData on each get and rejects a null
 * result with a NullPointerException. It caches nothing; the component wraps it in DoubleCheck.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.ui.screen.main.tabs.settings.data.SettingsData;

public final class SettingsModule_ProvideSettingsDataFactory implements Factory<SettingsData> {
    private final SettingsModule module;

    public SettingsModule_ProvideSettingsDataFactory(SettingsModule module) {
        this.module = module;
    }

    @Override
    public SettingsData get() {
        return provideInstance(module);
    }

    public static SettingsModule_ProvideSettingsDataFactory create(SettingsModule module) {
        return new SettingsModule_ProvideSettingsDataFactory(module);
    }

    public static SettingsData provideInstance(SettingsModule module) {
        return proxyProvideSettingsData(module);
    }

    public static SettingsData proxyProvideSettingsData(SettingsModule instance) {
        return Preconditions.checkNotNull(
                instance.provideSettingsData(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
