/*
 * Supplies InstantWebAnalytics by passing an AnalyticsCore from the given provider to
 * InstantWebModule.provideInstantWebAnalytics. get delegates to provideInstance, which fetches the
 * AnalyticsCore and calls proxyProvideInstantWebAnalytics. A null result from the module throws
 * NullPointerException. Nothing is cached here; each get calls the module again unless the caller
 * wraps this factory, as DaggerInstantWebFragmentComponent does with DoubleCheck.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.analytics.AnalyticsCore;

public final class InstantWebModule_ProvideInstantWebAnalyticsFactory
        implements Factory<InstantWebAnalytics> {
    private final InstantWebModule module;

    private final Provider<AnalyticsCore> analyticsCoreProvider;

    public InstantWebModule_ProvideInstantWebAnalyticsFactory(
            InstantWebModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        this.module = module;
        this.analyticsCoreProvider = analyticsCoreProvider;
    }

    public static InstantWebModule_ProvideInstantWebAnalyticsFactory create(
            InstantWebModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        return new InstantWebModule_ProvideInstantWebAnalyticsFactory(module, analyticsCoreProvider);
    }

    @Override
    public InstantWebAnalytics get() {
        return provideInstance(module, analyticsCoreProvider);
    }

    public static InstantWebAnalytics provideInstance(
            InstantWebModule module, Provider<AnalyticsCore> analyticsCoreProvider) {
        // A fresh AnalyticsCore lookup is made on every call.
        return proxyProvideInstantWebAnalytics(module, analyticsCoreProvider.get());
    }

    public static InstantWebAnalytics proxyProvideInstantWebAnalytics(
            InstantWebModule instance, AnalyticsCore analyticsCore) {
        return Preconditions.checkNotNull(
                instance.provideInstantWebAnalytics(analyticsCore),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
