/*
 * Dagger factory that turns a SettingsModule and a SharedPreferences provider into a
 * SettingsRepository. get() forwards to the static provideInstance, which pulls the preferences
 * from the provider on each call and hands them to proxyProvideSettingsRepository. That method
 * calls the module's provider method and rejects a null result. The module builds a new repository
 * per call, so each get() returns a fresh instance.
 */
package tech.almevio.interactor.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
    private final SettingsModule module;
    /**
     * This provider is consulted on every get(), not at construction, so the preferences are
     * resolved only when a repository is requested.
     */
    private final Provider<SharedPreferences> preferencesProvider;

    public SettingsModule_ProvideSettingsRepositoryFactory(final SettingsModule module,
                                                           final Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SettingsRepository get() {
        return provideInstance(module, preferencesProvider);
    }

    public static SettingsRepository provideInstance(final SettingsModule module,
                                                     final Provider<SharedPreferences> preferencesProvider) {
        return proxyProvideSettingsRepository(module, preferencesProvider.get());
    }

    public static SettingsModule_ProvideSettingsRepositoryFactory create(final SettingsModule module,
                                                                         final Provider<SharedPreferences> preferencesProvider) {
        return new SettingsModule_ProvideSettingsRepositoryFactory(module, preferencesProvider);
    }

    public static SettingsRepository proxyProvideSettingsRepository(final SettingsModule instance,
                                                                    final SharedPreferences preferences) {
        // checkNotNull throws a NullPointerException with this message if the module method
        // returns null, because that method is not marked @Nullable.
        return Preconditions.checkNotNull(instance.provideSettingsRepository(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
