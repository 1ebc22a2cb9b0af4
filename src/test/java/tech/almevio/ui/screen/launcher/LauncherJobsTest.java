/*
 * Tests the launcher screen. closeSplash starts the launcher from an intent, checks that the
 * splash view is there, waits for the launcher to finish, and returns the intent it started. setUp
 * empties the Realm store and the events recorded by AppEventsLogger, so onboarding counts start
 * at zero. The tests check that the main screen is opened, that the onboarding event is logged
 * once across launches, and that only a usable link reaches the main screen as an extra.
 */
package tech.almevio.ui.screen.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.R;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    @Before
    public void setUp() {
        Launch.clearStore();
        // LOGGED is a static list of event names and bundles, so it is cleared before each test.
        AppEventsLogger.LOGGED.clear();
    }

    /**
     * Collects the bundles of events named "Onboarding", in the order they were logged.
     */
    private static List<Bundle> onboardingEvents() {
        List<Bundle> events = new ArrayList<>();
        for (Pair<String, Bundle> event : AppEventsLogger.LOGGED) {
            if (event.first.equals("Onboarding")) events.add(event.second);
        }
        return events;
    }

    /** Starts the launcher from {@code intent} and returns what it starts once it closes. */
    private static Intent closeSplash(Intent intent) {
        Activity launcher = Launch.start(intent);
        assertNotNull(launcher.findViewById(R.id.splash_container));
        // Polls the main looper for up to 10 s until the launcher finishes.
        Launch.until(launcher::isFinishing);
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainScreenAndFirstLaunchLogsOnboardingOnce() {
        Intent main = closeSplash(Launch.launcherIntent(null));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra(MainActivity.OPEN_EXTERNAL_LINK_KEY));
        assertEquals(1, onboardingEvents().size());
        assertTrue(onboardingEvents().get(0).containsKey("INITIALIZATION_TIME_SECONDS"));
        // MODEL is "robolectric", the device model Robolectric reports.
        assertEquals("robolectric", onboardingEvents().get(0).getString("MODEL"));

        // Running the main screen and then a full second launch still leaves exactly one
        // onboarding event.
        Launch.start(main);
        Launch.idle(3000);
        Launch.app(null);
        assertEquals(1, onboardingEvents().size());
    }

    @Test
    public void onlyAUsableLinkIsHandedToTheMainScreen() {
        Intent main = closeSplash(Launch.launcherIntent("https://example.org/a?b=c"));
        assertEquals("https://example.org/a?b=c", main.getStringExtra(MainActivity.OPEN_EXTERNAL_LINK_KEY));
        main = closeSplash(Launch.launcherIntent("https://"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra(MainActivity.OPEN_EXTERNAL_LINK_KEY));
    }
}
