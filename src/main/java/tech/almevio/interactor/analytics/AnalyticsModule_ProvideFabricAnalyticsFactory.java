package tech.almevio.interactor.analytics;

import com.crashlytics.android.answers.Answers;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Each get() calls the module again, which returns Answers.getInstance().
 */
public final class AnalyticsModule_ProvideFabricAnalyticsFactory implements b_2<Answers> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFabricAnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public Answers get() {
        return provideInstance(module);
    }

    public static AnalyticsModule_ProvideFabricAnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFabricAnalyticsFactory(module);
    }

    /**
     * The module result is passed to d_2.a together with the message stating the non-null rule.
     */
    public static Answers proxyProvideFabricAnalytics(AnalyticsModule instance) {
        return d_2.a(
                instance.fabricAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Answers provideInstance(AnalyticsModule instance) {
        return proxyProvideFabricAnalytics(instance);
    }
}
