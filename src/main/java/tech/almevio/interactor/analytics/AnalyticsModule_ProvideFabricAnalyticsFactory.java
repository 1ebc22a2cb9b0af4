/*
 * Dagger Factory that supplies the Answers instance from AnalyticsModule.fabricAnalytics. get and
 * provideInstance both lead to proxyProvideFabricAnalytics, which calls the module on every
 * request. This factory keeps no instance of its own.
 */
package tech.almevio.interactor.analytics;

import com.crashlytics.android.answers.Answers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideFabricAnalyticsFactory implements Factory<Answers> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFabricAnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public Answers get() {
        // Each call reaches the module again, so whether callers share one Answers object depends
        // on Answers.getInstance and the component, not on this class.
        return provideInstance(module);
    }

    public static AnalyticsModule_ProvideFabricAnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFabricAnalyticsFactory(module);
    }

    /**
     * The module result is passed to Preconditions.checkNotNull together with the message stating the non-null rule.
     */
    public static Answers proxyProvideFabricAnalytics(AnalyticsModule instance) {
        return Preconditions.checkNotNull(
                instance.fabricAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Answers provideInstance(AnalyticsModule instance) {
        return proxyProvideFabricAnalytics(instance);
    }
}
