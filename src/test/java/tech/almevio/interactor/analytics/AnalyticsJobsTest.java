/*
 * Checks what the app reports to analytics and remote logging. Before each test, the recorded
 * Crashlytics logs and exceptions and the Firebase, Facebook and Answers events are cleared. The
 * first test drives the launcher, main and privacy settings screens and looks up screen logs and
 * events by name. The second logs through Timber directly and checks which lines and throwables
 * reach Crashlytics.
 */
package tech.almevio.interactor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.R;
import tech.almevio.app.log.RemoteLogger;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.SettingsPrivacyActivity;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);
    private final Answers answers = Answers.getInstance();

    @Before
    public void setUp() {
        // Clearing means each test's assertions see only what that test caused, which the
        // once-each counts in sent depend on.
        Crashlytics.LOGS.clear();
        Crashlytics.EXCEPTIONS.clear();
        firebase.events.clear();
        AppEventsLogger.LOGGED.clear();
        answers.events.clear();
    }

    @Test
    public void screensAndEventsReachTheAnalyticsStandIns() {
        Activity main = Launch.app(null);
        SettingsPrivacyActivity.start(main);
        ActivityController<SettingsPrivacyActivity> privacy = Robolectric.buildActivity(
                SettingsPrivacyActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        // Turning the keep-history switch produces the Change Settings event checked below.
        // pause() yields the onPause screen log, and idle(0) runs the work that was posted.
        privacy.get().findViewById(R.id.settings_inside_privacy_keep_history_switch).performClick();
        privacy.pause();
        Launch.idle(0);

        assertTrue(Crashlytics.LOGS.contains("Screen LauncherActivity onResume"));
        assertTrue(Crashlytics.LOGS.contains("Screen MainActivity onResume"));
        assertTrue(Crashlytics.LOGS.contains("Screen SettingsPrivacyActivity onResume"));
        assertTrue(Crashlytics.LOGS.contains("Screen SettingsPrivacyActivity onPause"));
        // Timber logs go on through LoggerTree.
        assertTrue(Crashlytics.LOGS.contains("AnalyticsCore: Analytics event: Click on bottom bar item: All tabs"));

        // The Onboarding event must carry the MODEL and INITIALIZATION_TIME_SECONDS keys; their
        // values are not checked.
        Bundle onboarding = sent("Onboarding");
        assertTrue(onboarding.containsKey("MODEL"));
        assertTrue(onboarding.containsKey("INITIALIZATION_TIME_SECONDS"));
        // Called only for its checks: the bottom bar click must reach each of the three services
        // exactly once.
        sent("Click on bottom bar item: All tabs");
        Bundle change = sent("Change Settings");
        assertEquals("Save History", change.getString("changedSettings"));
        assertEquals("disabled", change.getString("newValue"));
    }

    @Test
    public void loggerTreeCopiesDebugAndAboveAndErrorsWithTheirThrowable() {
        IllegalStateException warning = new IllegalStateException("warning");
        IllegalStateException error = new IllegalStateException("error");

        // Verbose lies below debug, so the Quiet line must not be copied. The warning is copied as
        // a line, but only the error's throwable is recorded as an exception.
        Timber.tag("Quiet").v("verbose line");
        Timber.tag("Loud").w(warning, "warn line");
        Timber.tag("Loud").e(error, "error line");
        // An empty message must not add an empty line to the logs.
        RemoteLogger.logMessage("");

        assertFalse(logged("Quiet: verbose line"));
        assertTrue(logged("Loud: warn line"));
        assertTrue(logged("Loud: error line"));
        assertTrue(Crashlytics.EXCEPTIONS.contains(error));
        assertFalse(Crashlytics.EXCEPTIONS.contains(warning));
        assertFalse(Crashlytics.LOGS.contains(""));
    }

    /**
     * Matching by prefix keeps the check independent of whatever follows the message in the logged
     * line.
     */
    private static boolean logged(String start) {
        for (String line : Crashlytics.LOGS) if (line.startsWith(start)) return true;
        return false;
    }

    /** The event as each of the three stand-ins got it, once each; returns its parameters. */
    private Bundle sent(String name) {
        List<Bundle> firebaseEvents = new ArrayList<>();
        for (Pair<String, Bundle> event : firebase.events) if (event.first.equals(name)) firebaseEvents.add(event.second);
        int facebook = 0;
        for (Pair<String, Bundle> event : AppEventsLogger.LOGGED) if (event.first.equals(name)) facebook++;
        List<CustomEvent> fabric = new ArrayList<>();
        for (CustomEvent event : answers.events) if (event.name.equals(name)) fabric.add(event);
        // The event name is the failure message, so a failed count says which event it was.
        // Facebook events are only counted, never compared.
        assertEquals(name, 1, firebaseEvents.size());
        assertEquals(name, 1, facebook);
        assertEquals(name, 1, fabric.size());
        // Every Firebase parameter must appear as the same string among the Answers attributes,
        // while extra Answers attributes go unchecked. getString gives null for a non-string
        // value, so such a key passes only if Answers lacks it.
        for (String key : firebaseEvents.get(0).keySet()) {
            assertEquals(firebaseEvents.get(0).getString(key), fabric.get(0).attributes.get(key));
        }
        return firebaseEvents.get(0);
    }
}
