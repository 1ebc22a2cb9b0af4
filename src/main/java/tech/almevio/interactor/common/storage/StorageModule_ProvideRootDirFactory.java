/*
 * Supplies the root directory File to the injector from a held StorageModule. get() reaches the
 * module's provideRootDir() through provideInstance() and proxyProvideRootDir(), with no caching.
 * A null directory is not passed on; instead, Preconditions.checkNotNull throws a
 * NullPointerException that carries the message shown.
 */
package tech.almevio.interactor.common.storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class StorageModule_ProvideRootDirFactory implements Factory<File> {
    private final StorageModule module;

    public StorageModule_ProvideRootDirFactory(StorageModule module) {

        this.module = module;
    }

    public static StorageModule_ProvideRootDirFactory create(StorageModule module) {
        return new StorageModule_ProvideRootDirFactory(module);
    }

    public static File provideInstance(StorageModule module) {
        return proxyProvideRootDir(module);
    }

    public static File proxyProvideRootDir(StorageModule instance) {
        return Preconditions.checkNotNull(instance.provideRootDir(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public File get() {
        return provideInstance(module);
    }
}
