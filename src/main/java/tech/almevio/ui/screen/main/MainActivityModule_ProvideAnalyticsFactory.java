/*
 * Creates a BottomBarAnalytics by fetching an AnalyticsCore from its provider and passing it to
 * the module's provides method. get, provideInstance and proxyProvideAnalytics form a single
 * chain, each step adding one piece. No step caches, so a caller that wants one shared instance
 * must wrap the factory, as the component does with DoubleCheck.
 */
package tech.almevio.ui.screen.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class MainActivityModule_ProvideAnalyticsFactory implements Factory<BottomBarAnalytics> {
    private final MainActivityModule module;
    private final Provider<AnalyticsCore> analyticsCoreProvider;

    public MainActivityModule_ProvideAnalyticsFactory(MainActivityModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        this.module = module;
        this.analyticsCoreProvider = analyticsCoreProvider;
    }

    @Override
    public BottomBarAnalytics get() {
        return provideInstance(module, analyticsCoreProvider);
    }

    public static MainActivityModule_ProvideAnalyticsFactory create(MainActivityModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        return new MainActivityModule_ProvideAnalyticsFactory(module, analyticsCoreProvider);
    }

    public static BottomBarAnalytics provideInstance(MainActivityModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        // The AnalyticsCore is resolved on every call, so each call creates another
        // BottomBarAnalytics.
        return proxyProvideAnalytics(module, analyticsCoreProvider.get());
    }

    public static BottomBarAnalytics proxyProvideAnalytics(MainActivityModule instance, AnalyticsCore analyticsCore) {
        // A null from the module throws NullPointerException with the given message rather than
        // being returned.
        return Preconditions.checkNotNull(instance.provideBottomBarAnalytics(analyticsCore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
