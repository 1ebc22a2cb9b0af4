/*
 * Checks that the leak watcher the app builds holds LeakCanary's disabled RefWatcher, and that
 * destroying the main screen passes its home fragment, a RecyclerView and a RecyclerView adapter
 * to that watcher, but never null. RecordingRefWatcher shadows RefWatcher.watch so that every
 * watched object goes into one static list. The test clears that list, starts the launcher, and
 * builds MainActivity from the intent the launcher starts. It then checks the list before and
 * after destroying the screen, and find looks up entries by type.
 */
package tech.almevio.interactor.leaking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.squareup.leakcanary.RefWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.app.App;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.tabs.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LeakWatchingJobsTest.RecordingRefWatcher.class)
public class LeakWatchingJobsTest {

    /** Records what reaches the (no-op) RefWatcher. */
    @Implements(RefWatcher.class)
    public static class RecordingRefWatcher {
        /**
         * Static, so it keeps its contents across tests in the same sandbox; the test clears it
         * before launching.
         */
        static final List<Object> watched = new ArrayList<>();

        @Implementation
        protected void watch(Object object) {
            // Every argument is recorded, null included, so the contains(null) check later can see
            // a null.
            watched.add(object);
        }
    }

    @Test
    public void destroyedScreensReachTheRefWatcherTheAppInstalled() {
        // Clears entries left by an earlier test, because the list is static.
        RecordingRefWatcher.watched.clear();
        Activity launcher = Launch.start(Launch.launcherIntent(null));
        Intent next = null;
        // Polls at most five times, advancing the main looper by 1000 ms each time, until the
        // launcher has started its next activity.
        for (int i = 0; i < 5 && next == null; i++) {
            Launch.idle(1000);
            next = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        // setup() runs the whole start-up lifecycle, so the screen is resumed and visible before
        // the checks.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Launch.idle(1000);

        // The App hands the graph the watcher LeakCanary installs (the no-op build's disabled one).
        LeakWatcher leakWatcher = App.getApp().getAppComponent().leakWatcher();
        // Reads the private refWatcher field by reflection; assertSame requires the very same
        // DISABLED instance, not an equal one.
        assertSame(RefWatcher.DISABLED, ReflectionHelpers.getField(leakWatcher, "refWatcher"));
        // Nothing is watched while the screen is still alive, so the entries checked below come
        // only from the destroy.
        assertTrue(RecordingRefWatcher.watched.isEmpty());

        // The user leaves the app: the home screen and the tab list's views go to the watcher; the never
        // opened browser (null) does not.
        main.pause().stop().destroy();
        // find returns null when no recorded object has the type, so each assertNotNull requires
        // at least one match.
        assertNotNull(find(HomeFragment.class));
        assertNotNull(find(RecyclerView.class));
        assertNotNull(find(RecyclerView.Adapter.class));
        assertFalse(RecordingRefWatcher.watched.contains(null));
    }

    /**
     * Returns the first recorded object that is an instance of type, subclasses included, or null
     * if there is none.
     */
    private static Object find(Class<?> type) {
        for (Object object : RecordingRefWatcher.watched) if (type.isInstance(object)) return object;
        return null;
    }
}
