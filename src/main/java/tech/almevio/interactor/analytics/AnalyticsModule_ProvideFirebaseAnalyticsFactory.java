package tech.almevio.interactor.analytics;

import com.google.firebase.a.a_2;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Each get() calls firebaseAnalytics() on the module again, passing the Context held there.
 */
public final class AnalyticsModule_ProvideFirebaseAnalyticsFactory implements b_2<a_2> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFirebaseAnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public a_2 get() {
        return provideInstance(module);
    }

    public static AnalyticsModule_ProvideFirebaseAnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFirebaseAnalyticsFactory(module);
    }

    /**
     * The module result is passed to d_2.a together with the message stating the non-null rule.
     */
    public static a_2 proxyProvideFirebaseAnalytics(AnalyticsModule instance) {
        return d_2.a(
                instance.firebaseAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a_2 provideInstance(AnalyticsModule instance) {
        return proxyProvideFirebaseAnalytics(instance);
    }
}
