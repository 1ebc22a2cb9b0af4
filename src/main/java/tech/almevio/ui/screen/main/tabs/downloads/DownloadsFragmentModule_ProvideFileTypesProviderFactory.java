/*
 * Adapts DownloadsModule.provideFileTypesProvider to Dagger's Factory so the component can supply
 * a FileTypesProvider. The module method takes no arguments, and each get() calls it anew; any
 * caching is left to the DoubleCheck wrapper in the component.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.ui.screen.main.tabs.downloads.adapter.FileTypesProvider;

public final class DownloadsFragmentModule_ProvideFileTypesProviderFactory
        implements Factory<FileTypesProvider> {
    private final DownloadsModule module;

    public DownloadsFragmentModule_ProvideFileTypesProviderFactory(DownloadsModule module) {
        this.module = module;
    }

    @Override
    public FileTypesProvider get() {
        return provideInstance(module);
    }

    public static FileTypesProvider provideInstance(DownloadsModule module) {
        return proxyProvideFileTypesProvider(module);
    }

    public static DownloadsFragmentModule_ProvideFileTypesProviderFactory create(
            DownloadsModule module) {
        return new DownloadsFragmentModule_ProvideFileTypesProviderFactory(module);
    }

    public static FileTypesProvider proxyProvideFileTypesProvider(DownloadsModule instance) {
        // A null from the module method throws NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                instance.provideFileTypesProvider(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
