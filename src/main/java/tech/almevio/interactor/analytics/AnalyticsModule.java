/*
 * Dagger module that builds the three analytics clients from the Context given to its constructor
 * and combines them into an AnalyticsCore. The provider methods carry no scope annotation, so
 * Dagger calls them again for each request. AnalyticsCore's three dependencies come from the other
 * provider methods in this module.
 */
package tech.almevio.interactor.analytics;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Provides;

@dagger.Module
public class AnalyticsModule {

    private final Context context;

    public AnalyticsModule(Context context) {
        this.context = context;
    }


    @Provides
    FirebaseAnalytics firebaseAnalytics() {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    AnalyticsCore analyticsCore(FirebaseAnalytics firebaseAnalytics, AppEventsLogger facebookAnalytics, Answers fabricAnalytics) {
        return new AnalyticsCore(firebaseAnalytics, facebookAnalytics, fabricAnalytics);
    }

    @Provides
    AppEventsLogger facebookAnalytics() {
        return AppEventsLogger.newLogger(context);
    }

    @Provides
    Answers fabricAnalytics() {
        return Answers.getInstance();
    }
}
