/*
 * Adapts DownloadsModule.provideSavedPageAnalytics to Dagger's Factory interface, so the component
 * can build SavedPageAnalytics from a Provider of AnalyticsCore.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

/**
 * Builds SavedPageAnalytics from DownloadsModule. AnalyticsCore is fetched from its
 * provider on every get(). A null result throws NullPointerException with the message below.
 */
public final class DownloadsFragmentModule_ProvideDownloadsAnalyticsFactory
        implements Factory<SavedPageAnalytics> {
    private final DownloadsModule module;
    private final Provider<AnalyticsCore> analyticsCoreProvider;

    public DownloadsFragmentModule_ProvideDownloadsAnalyticsFactory(
            DownloadsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        this.module = module;
        this.analyticsCoreProvider = analyticsCoreProvider;
    }

    @Override
    public SavedPageAnalytics get() {
        // No caching happens here; the component wraps this factory in DoubleCheck, so get() runs
        // once per component.
        return provideInstance(module, analyticsCoreProvider);
    }

    public static SavedPageAnalytics provideInstance(
            DownloadsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        // The dependency is resolved first, then handed to the module method through the proxy.
        return proxyProvideDownloadsAnalytics(module, analyticsCoreProvider.get());
    }

    /**
     * Used by DaggerDownloadsFragmentComponent.initialize with the builder's module and the
     * AppComponent-backed AnalyticsCore provider.
     */
    public static DownloadsFragmentModule_ProvideDownloadsAnalyticsFactory create(
            DownloadsModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        return new DownloadsFragmentModule_ProvideDownloadsAnalyticsFactory(
                module, analyticsCoreProvider);
    }

    /**
     * A static entry point that takes an AnalyticsCore already in hand, with no Provider involved.
     */
    public static SavedPageAnalytics proxyProvideDownloadsAnalytics(DownloadsModule instance,
            AnalyticsCore analyticsCore) {
        return Preconditions.checkNotNull(
                instance.provideSavedPageAnalytics(analyticsCore),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
