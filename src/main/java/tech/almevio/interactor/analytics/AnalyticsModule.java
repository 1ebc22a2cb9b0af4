package tech.almevio.interactor.analytics;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.facebook.a.g;
import com.google.firebase.a.a_2;

import dagger.Provides;

@dagger.Module
public class AnalyticsModule {

    private final Context context;

    public AnalyticsModule(Context context) {
        this.context = context;
    }


    @Provides
    a_2 firebaseAnalytics() {
        return a_2.a(context);
    }

    @Provides
    AnalyticsCore analyticsCore(a_2 firebaseAnalytics, g facebookAnalytics, Answers fabricAnalytics) {
        return new AnalyticsCore(firebaseAnalytics, facebookAnalytics, fabricAnalytics);
    }

    @Provides
    g facebookAnalytics() {
        return g.a(context);
    }

    @Provides
    Answers fabricAnalytics() {
        return Answers.getInstance();
    }
}
