/*
 * Dagger Factory that produces an AnalyticsCore by calling AnalyticsModule.analyticsCore with the
 * three analytics clients. get delegates to the static provideInstance. provideInstance takes one
 * instance from each Provider and hands them to proxyProvideAnalyticsCore, which calls the module
 * and rejects a null result. create and the constructor only store the module and providers, so no
 * client is obtained until get runs.
 */
package tech.almevio.interactor.analytics;

import com.crashlytics.android.answers.Answers;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsCoreFactory implements
        Factory<AnalyticsCore> {
    private final AnalyticsModule module;
    /**
     * The providers, not their values, are kept, so they are asked for their values on every get
     * call rather than once at construction.
     */
    private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private final Provider<AppEventsLogger> facebookAnalyticsProvider;
    private final Provider<Answers> answersProvider;

    public AnalyticsModule_ProvideAnalyticsCoreFactory(
            AnalyticsModule module,
            Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
            Provider<AppEventsLogger> facebookAnalyticsProvider,
            Provider<Answers> answersProvider) {
        this.module = module;
        this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
        this.facebookAnalyticsProvider = facebookAnalyticsProvider;
        this.answersProvider = answersProvider;
    }

    @Override
    public AnalyticsCore get() {
        return provideInstance(
                module, firebaseAnalyticsProvider, facebookAnalyticsProvider, answersProvider);
    }

    public static AnalyticsModule_ProvideAnalyticsCoreFactory
    create(
            AnalyticsModule module,
            Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
            Provider<AppEventsLogger> facebookAnalyticsProvider,
            Provider<Answers> answersProvider) {
        return new AnalyticsModule_ProvideAnalyticsCoreFactory(
                module, firebaseAnalyticsProvider, facebookAnalyticsProvider, answersProvider);
    }

    public static AnalyticsCore proxyProvideAnalyticsCore(AnalyticsModule instance,
            FirebaseAnalytics firebaseAnalytics, AppEventsLogger facebookAnalytics, Answers answers) {
        // checkNotNull throws a NullPointerException with this message if the module returned
        // null, so get never hands out null.
        return Preconditions.checkNotNull(
                instance.analyticsCore(firebaseAnalytics, facebookAnalytics, answers),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AnalyticsCore provideInstance(
            AnalyticsModule instance,
            Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
            Provider<AppEventsLogger> facebookAnalyticsProvider,
            Provider<Answers> answersProvider) {
        // The providers are read in argument order, Firebase, then Facebook, then Answers, each
        // time a core is built.
        return proxyProvideAnalyticsCore(instance, firebaseAnalyticsProvider.get(),
                facebookAnalyticsProvider.get(), answersProvider.get());
    }
}
