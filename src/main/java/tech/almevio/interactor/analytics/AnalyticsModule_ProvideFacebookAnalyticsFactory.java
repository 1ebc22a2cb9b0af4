package tech.almevio.interactor.analytics;

import com.facebook.a.g;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Each get() calls facebookAnalytics() on the module again, passing the Context held there.
 */
public final class AnalyticsModule_ProvideFacebookAnalyticsFactory implements b_2<g> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFacebookAnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public g get() {
        return provideInstance(module);
    }

    public static AnalyticsModule_ProvideFacebookAnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFacebookAnalyticsFactory(module);
    }

    /**
     * The module result is passed to d_2.a together with the message stating the non-null rule.
     */
    public static g proxyProvideFacebookAnalytics(AnalyticsModule instance) {
        return d_2.a(
                instance.facebookAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static g provideInstance(AnalyticsModule instance) {
        return proxyProvideFacebookAnalytics(instance);
    }
}
