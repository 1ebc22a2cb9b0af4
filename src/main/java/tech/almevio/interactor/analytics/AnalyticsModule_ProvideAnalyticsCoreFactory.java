package tech.almevio.interactor.analytics;

import com.crashlytics.android.answers.Answers;
import com.facebook.a.g;
import com.google.firebase.a.a_2;

import dagger.a.b_2;
import dagger.a.d_2;

import javax.inject.Provider;

/**
 * Each get() resolves all three providers anew and builds a new AnalyticsCore.
 */
public final class AnalyticsModule_ProvideAnalyticsCoreFactory implements
        b_2<AnalyticsCore> {
    private final AnalyticsModule module;
    private final Provider<a_2> firebaseAnalyticsProvider;
    private final Provider<g> facebookAnalyticsProvider;
    private final Provider<Answers> answersProvider;

    public AnalyticsModule_ProvideAnalyticsCoreFactory(
            AnalyticsModule module,
            Provider<a_2> firebaseAnalyticsProvider,
            Provider<g> facebookAnalyticsProvider,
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
            Provider<a_2> firebaseAnalyticsProvider,
            Provider<g> facebookAnalyticsProvider,
            Provider<Answers> answersProvider) {
        return new AnalyticsModule_ProvideAnalyticsCoreFactory(
                module, firebaseAnalyticsProvider, facebookAnalyticsProvider, answersProvider);
    }

    public static AnalyticsCore proxyProvideAnalyticsCore(AnalyticsModule instance,
            a_2 firebaseAnalytics, g facebookAnalytics, Answers answers) {
        return d_2.a(
                instance.analyticsCore(firebaseAnalytics, facebookAnalytics, answers),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AnalyticsCore provideInstance(
            AnalyticsModule instance,
            Provider<a_2> firebaseAnalyticsProvider,
            Provider<g> facebookAnalyticsProvider,
            Provider<Answers> answersProvider) {
        // Providers are read in constructor-argument order: Firebase, Facebook, then Answers.
        return proxyProvideAnalyticsCore(instance, firebaseAnalyticsProvider.get(),
                facebookAnalyticsProvider.get(), answersProvider.get());
    }
}
