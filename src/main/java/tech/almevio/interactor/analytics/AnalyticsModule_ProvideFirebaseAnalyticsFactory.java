/*
 * Dagger Factory that supplies FirebaseAnalytics from AnalyticsModule.firebaseAnalytics. get and
 * provideInstance both lead to proxyProvideFirebaseAnalytics. That method calls
 * FirebaseAnalytics.getInstance through the module with the module's Context and rejects a null
 * result.
 */
package tech.almevio.interactor.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProvideFirebaseAnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public FirebaseAnalytics get() {
        // Nothing is cached in this factory; each get call goes back to the module.
        return provideInstance(module);
    }

    public static AnalyticsModule_ProvideFirebaseAnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProvideFirebaseAnalyticsFactory(module);
    }

    /**
     * The module result is passed to Preconditions.checkNotNull together with the message stating the non-null rule.
     */
    public static FirebaseAnalytics proxyProvideFirebaseAnalytics(AnalyticsModule instance) {
        return Preconditions.checkNotNull(
                instance.firebaseAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FirebaseAnalytics provideInstance(AnalyticsModule instance) {
        return proxyProvideFirebaseAnalytics(instance);
    }
}
