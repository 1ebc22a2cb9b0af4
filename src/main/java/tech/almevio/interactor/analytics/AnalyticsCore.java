package tech.almevio.interactor.analytics;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.a.g;
import com.google.firebase.a.a_2;

import java.util.Map;

/**
 * Sends each event to all three analytics sinks held here; every logEvent call reaches all three.
 */
public class AnalyticsCore {

    private final a_2 firebaseAnalytics;
    private final g facebookAnalytics;
    private final Answers answers;

    /**
     * Package-private, so instances are built by AnalyticsModule in this package.
     */
    AnalyticsCore(a_2 firebaseAnalytics,
            g facebookAnalytics,
            Answers answers) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.facebookAnalytics = facebookAnalytics;
        this.answers = answers;
    }

    public void logEvent(String eventName) {
        e.a.a_2.b("Analytics event: %s", eventName);
        Bundle bundle = new Bundle();
        firebaseAnalytics.a(eventName, bundle);
        facebookAnalytics.a(eventName);
        answers.logCustom(new CustomEvent(eventName));
    }

    public void logEvent(String eventName, Map<String, Object> attributes) {
        e.a.a_2.b("Analytics event: %s; attributes - %s", eventName, attributes.toString());
        Bundle bundle = new Bundle();
        CustomEvent answersEvent = new CustomEvent(eventName);
        // Each value is turned into a string with toString, so a null value throws
        // NullPointerException before any sink gets the event.
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().toString());
            answersEvent.putCustomAttribute(entry.getKey(), entry.getValue().toString());
        }
        // The sinks are called only after the loop, so each one receives the full attribute set.
        firebaseAnalytics.a(eventName, bundle);
        facebookAnalytics.a(eventName, bundle);
        answers.logCustom(answersEvent);
    }
}
