/*
 * Sends each analytics event to Firebase Analytics, the Facebook AppEventsLogger and Crashlytics
 * Answers, after writing it to the Timber log. Both logEvent overloads send the same event name to
 * all three services. The attribute form turns each value into a string. It puts that string both
 * into one Bundle, which Firebase and Facebook share, and into an Answers CustomEvent. The
 * constructor is package-private and AnalyticsModule calls it.
 */
package tech.almevio.interactor.analytics;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsCore {

    private final FirebaseAnalytics firebaseAnalytics;
    private final AppEventsLogger facebookAnalytics;
    private final Answers answers;

    AnalyticsCore(FirebaseAnalytics firebaseAnalytics,
            AppEventsLogger facebookAnalytics,
            Answers answers) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.facebookAnalytics = facebookAnalytics;
        this.answers = answers;
    }

    public void logEvent(String eventName) {
        timber.log.Timber.i("Analytics event: %s", eventName);
        // Firebase's logEvent takes a parameter Bundle, so it gets an empty one here, while
        // Facebook and Answers get only the name.
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, bundle);
        facebookAnalytics.logEvent(eventName);
        answers.logCustom(new CustomEvent(eventName));
    }

    public void logEvent(String eventName, Map<String, Object> attributes) {
        // toString is called on the map here, so a null attributes map throws before any service
        // is reached.
        timber.log.Timber.i("Analytics event: %s; attributes - %s", eventName, attributes.toString());
        Bundle bundle = new Bundle();
        CustomEvent answersEvent = new CustomEvent(eventName);
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            // Every attribute value must be non-null because toString is called on it. For
            // example, {"count"=3} becomes the string "3" in both the Bundle and the Answers
            // event. The same Bundle is later passed to Facebook.
            bundle.putString(entry.getKey(), entry.getValue().toString());
            answersEvent.putCustomAttribute(entry.getKey(), entry.getValue().toString());
        }
        firebaseAnalytics.logEvent(eventName, bundle);
        facebookAnalytics.logEvent(eventName, bundle);
        answers.logCustom(answersEvent);
    }
}
