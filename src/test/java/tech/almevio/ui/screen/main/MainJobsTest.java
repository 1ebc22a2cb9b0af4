/*
 * Drives MainActivity through Robolectric with the app's own Realm-backed repositories; setUp
 * clears stored tabs, history and the rest, then takes history and settings from the app graph.
 * Screens are started in one of two ways. Launch.app follows the launcher all the way to the main
 * screen, while startMain stops after onCreate so that first-run state can be checked before the
 * rest of the lifecycle. The tests cover external links opening in stored tabs, restoring the
 * week's tabs, one-time hints, switching sections from the bottom bar with its logged events, and
 * fast and slow hide-tab drags.
 */
package tech.almevio.ui.screen.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.screen.main.tabs.all.AllTabsFragment;
import tech.almevio.ui.screen.main.tabs.downloads.DownloadsFragment;
import tech.almevio.ui.screen.main.tabs.favourites.FavouritesFragment;
import tech.almevio.ui.screen.main.tabs.history.HistoryFragment;
import tech.almevio.ui.screen.main.tabs.settings.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private HistoryRepository history;
    private SettingsRepository settings;

    @Before
    public void setUp() {
        Launch.clearStore();
        history = App.getApp().getAppComponent().historyRepository();
        settings = App.getApp().getAppComponent().settingsRepository();
    }

    /** The launcher, then MainActivity as it starts it, created only (its onCreate has run). */
    private static ActivityController<MainActivity> startMain(String url) {
        Activity launcher = Launch.start(Launch.launcherIntent(url));
        // Waits for the launcher to finish, so that its started intent is there to read.
        Launch.until(launcher::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(launcher).getNextStartedActivity()).create();
    }

    /** Drags the hide-tab handle to the left across the screen and lets go. */
    private static void hideTab(MainActivity main) {
        View handle = main.findViewById(R.id.hide_tab_view);
        long t = SystemClock.uptimeMillis();
        // The touch starts at the centre of the handle, in the handle's own coordinates.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // Ten moves, 10 ms apart, each one tenth of the screen width further left; on a 480 px
        // screen each step is 48 px, ending 480 px left.
        for (int i = 1; i <= 10; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - width * i / 10f, y, 0));
        }
        // Lifts at 120 ms at the final position, a full screen width left of the start.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - width, y, 0));
        // Gives the main looper one second to run whatever the gesture started.
        Launch.idle(1000);
    }

    private static Fragment section(MainActivity main) {
        // The fragment in the tabs container, which is the section currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_tabs_container);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<TabItem> activeTabs() {
        // The first emission of the active tabs, taken synchronously.
        return history.activeTabs().blockingFirst();
    }

    @Test
    public void linkFromOutsideOpensInNewStoredTab() {
        // The cast holds because following the launcher ends on MainActivity.
        MainActivity main = (MainActivity) Launch.app("https://example.org/page");
        Launch.until(() -> shown(main, R.id.browser_container));
        // The small omnibox shows only the host, without the scheme or path.
        assertEquals("example.org", ((TextView) main.findViewById(R.id.small_omnibox_text)).getText().toString());
        List<TabItem> tabs = activeTabs();
        assertEquals(1, tabs.size());
        assertEquals("https://example.org/page", tabs.get(0).getUrl());
    }

    @Test
    public void lastActiveTabOfTheWeekIsReopenedOnStartAndBack() {
        // The tabs were last opened 2 days, 1 hour and 8 days ago; each time is both the TabData's
        // first argument and its last-opened time.
        long now = System.currentTimeMillis();
        save(new TabData(now - 2 * 86_400_000L, false, "https://older.example/"), now - 2 * 86_400_000L);
        save(new TabData(now - 3_600_000L, false, "https://newer.example/"), now - 3_600_000L);
        save(new TabData(now - 8 * 86_400_000L, false, "https://stale.example/"), now - 8 * 86_400_000L);
        MainActivity main = (MainActivity) Launch.app(null);
        Launch.until(() -> shown(main, R.id.browser_container));
        // The tab opened most recently within the week is reopened first.
        assertEquals("newer.example", ((TextView) main.findViewById(R.id.small_omnibox_text)).getText().toString());
        main.onBackPressed();
        // Back goes to the next older tab; the 8-day-old tab is never reopened.
        Launch.until(() -> "older.example".equals(((TextView) main.findViewById(R.id.small_omnibox_text)).getText().toString()));
        main.onBackPressed();
        Launch.until(() -> shown(main, R.id.home_fragment_container));
        // Once home is reached, no active tab remains, the stale one included.
        assertTrue(activeTabs().isEmpty());
        // Back on the home screen with no tab left leaves the app.
        main.onBackPressed();
        // Waits until the activity is finishing after the back press on the home screen.
        Launch.until(main::isFinishing);
    }

    private void save(TabData tab, long lastOpened) {
        // The last-opened time is set before saving, so the stored record carries it.
        tab.setLastOpenedTime(lastOpened);
        // blockingFirst waits until the save has finished before the app is launched.
        history.saveTab(tab).blockingFirst();
    }

    @Test
    public void firstRunHintsShowOnceEach() {
        ActivityController<MainActivity> first = startMain(null);
        MainActivity main = first.get();
        // After onCreate alone, the first-launch wave is shown.
        assertTrue(shown(main, R.id.wave_container));
        first.start().postCreate(null).resume().visible();
        // Completing the lifecycle clears the first-launch flag and hides the wave.
        Launch.until(() -> !settings.isFirstLaunch());
        assertFalse(shown(main, R.id.wave_container));

        // Delivers a link to the running screen as a new intent, as a second link from outside
        // would be.
        new android.app.Instrumentation().callActivityOnNewIntent(main,
                new Intent(main, MainActivity.class).putExtra(MainActivity.OPEN_EXTERNAL_LINK_KEY, "https://example.org/"));
        // The context-menu demonstration is pending when the tab opens; it shows the helping arrow
        // and is then cleared.
        assertTrue(settings.shouldDemonstrateContextMenu());
        Launch.until(() -> shown(main, R.id.browser_container));
        assertTrue(shown(main, R.id.helping_arrow));
        Launch.until(() -> !settings.shouldDemonstrateContextMenu());

        // Hiding the tab removes the arrow, shows the demo wave, and clears both the demo-wave
        // flag and the arrow flag.
        hideTab(main);
        assertFalse(shown(main, R.id.helping_arrow));
        assertTrue(shown(main, R.id.demo_wave));
        assertFalse(settings.shouldShowDemoWave() || settings.shouldDemonstrateArrow());
        // Leaving the demo wave asks the All tabs list to show its fake tab.
        assertFalse(settings.shouldShowFakeTab());
        // Clicking a bottom bar item dismisses the demo wave and sets the fake-tab flag.
        main.findViewById(R.id.favourites_tab_item).performClick();
        assertFalse(shown(main, R.id.demo_wave));
        assertTrue(settings.shouldShowFakeTab());

        // A second start shows neither the wave nor the arrow, so each hint appears only once.
        ActivityController<MainActivity> second = startMain("https://example.org/again");
        MainActivity again = second.get();
        assertFalse(shown(again, R.id.wave_container));
        second.start().postCreate(null).resume().visible();
        Launch.until(() -> shown(again, R.id.browser_container));
        assertFalse(shown(again, R.id.helping_arrow));
    }

    @Test
    public void bottomBarSwitchesSections() {
        // The demo wave is switched off beforehand, so this test does not run into the first-run
        // hint tested above.
        settings.saveShowDemoWaveState(false);
        MainActivity main = (MainActivity) Launch.app(null);
        hideTab(main);
        assertTrue(shown(main, R.id.bottom_bar_layout));
        int[] items = {R.id.favourites_tab_item, R.id.history_tab_item, R.id.downloads_tab_item, R.id.settings_tab_item,
                R.id.all_tab_item};
        Class<?>[] sections = {FavouritesFragment.class, HistoryFragment.class, DownloadsFragment.class,
                SettingsFragment.class, AllTabsFragment.class};
        // Clears earlier events, so only the clicks below are counted.
        AppEventsLogger.LOGGED.clear();
        for (int i = 0; i < items.length; i++) {
            // Each item is clicked twice, but the expected list holds one event per item, so a
            // click on the section already shown logs nothing.
            main.findViewById(items[i]).performClick();
            main.findViewById(items[i]).performClick();
            // 100 ms of looper time lets the section change take effect before the fragment is
            // read.
            Launch.idle(100);
            // Right after the tab is hidden, All tabs is shown, so its item comes last here and is
            // a real switch, away from Settings.
            assertEquals(sections[i], section(main).getClass());
        }
        List<String> clicks = new ArrayList<>();
        for (Pair<String, Bundle> event : AppEventsLogger.LOGGED) {
            if (event.first.startsWith("Click on bottom bar item")) clicks.add(event.first);
        }
        assertEquals(Arrays.asList("Click on bottom bar item: Favourites", "Click on bottom bar item: History",
                "Click on bottom bar item: Downloads", "Click on bottom bar item: Settings",
                "Click on bottom bar item: All tabs"), clicks);
    }

    @Test
    public void hideTabGestureAndBackLeaveForTheTabList() {
        settings.saveShowDemoWaveState(false);
        MainActivity main = (MainActivity) Launch.app("https://example.org/");
        Launch.until(() -> shown(main, R.id.browser_container));
        hideTab(main);
        assertFalse(shown(main, R.id.browser_container));
        assertTrue(shown(main, R.id.main_tabs_container));
        assertTrue(shown(main, R.id.bottom_bar_layout));
        assertEquals(AllTabsFragment.class, section(main).getClass());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Hiding the tab stops the TextToSpeech engine created most recently.
        assertTrue(Shadows.shadowOf(tts).isStopped());
        // Back from the list returns to the tab still open.
        main.onBackPressed();
        Launch.idle(1000);
        assertTrue(shown(main, R.id.browser_container));
        assertFalse(shown(main, R.id.main_tabs_container));
    }

    @Test
    public void aSlowHideTabDragLeavesForTheTabList() {
        settings.saveShowDemoWaveState(false);
        MainActivity main = (MainActivity) Launch.app("https://example.org/");
        Launch.until(() -> shown(main, R.id.browser_container));
        View handle = main.findViewById(R.id.hide_tab_view);
        long t = SystemClock.uptimeMillis();
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // Just under a pixel a move, across three eighths of the screen (the tab hides past a quarter).
        int moves = width * 3 / 8;
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x - i * 0.99f, y, 0));
        }
        // Lifts one millisecond after the last move, at the same position, so the drag ends
        // without any extra distance.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + moves + 1, MotionEvent.ACTION_UP, x - moves * 0.99f, y, 0));
        Launch.idle(1000);
        assertFalse(shown(main, R.id.browser_container));
        assertTrue(shown(main, R.id.main_tabs_container));
    }
}

