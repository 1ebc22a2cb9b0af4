/*
 * Supplies SharedPreferences to the injector from a held StorageModule, asking the module afresh
 * on every get() through provideInstance() and proxyProvidesSharedPreferences().
 */
package tech.almevio.interactor.common.storage;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final StorageModule module;

    public StorageModule_ProvidesSharedPreferencesFactory(StorageModule module) {

        this.module = module;
    }

    public static StorageModule_ProvidesSharedPreferencesFactory create(StorageModule module) {
        return new StorageModule_ProvidesSharedPreferencesFactory(module);
    }

    public static SharedPreferences provideInstance(StorageModule module) {
        return proxyProvidesSharedPreferences(module);
    }

    /**
     * A null from the module is never returned, because checkNotNull throws a NullPointerException
     * with this message instead. Consumers can therefore rely on getting a non-null
     * SharedPreferences.
     */
    public static SharedPreferences proxyProvidesSharedPreferences(StorageModule instance) {
        return Preconditions.checkNotNull(instance.providesSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        return provideInstance(module);
    }
}
