/*
 * Dagger Factory that supplies an AppEventsLogger from AnalyticsModule.facebookAnalytics. get and
 * provideInstance both lead to proxyProvideFacebookAnalytics, so every request calls
 * AppEventsLogger.newLogger through the module with the module's Context.
 */
package tech.almevio.interactor.analytics;

import com.facebook.appevents.AppEventsLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideFacebookAnalyticsFactory implements Factory<AppEventsLogger> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFacebookAnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public AppEventsLogger get() {
        // No logger is cached here: two get calls make two module calls and so two newLogger
        // calls.
        return provideInstance(module);
    }

    public static AnalyticsModule_ProvideFacebookAnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFacebookAnalyticsFactory(module);
    }

    /**
     * The module result is passed to Preconditions.checkNotNull together with the message stating the non-null rule.
     */
    public static AppEventsLogger proxyProvideFacebookAnalytics(AnalyticsModule instance) {
        return Preconditions.checkNotNull(
                instance.facebookAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppEventsLogger provideInstance(AnalyticsModule instance) {
        return proxyProvideFacebookAnalytics(instance);
    }
}
