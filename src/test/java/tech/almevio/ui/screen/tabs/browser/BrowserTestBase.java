package tech.almevio.ui.screen.tabs.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.NavigationHistory;
import org.chromium.content_public.browser.WebContentsObserver;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import tech.almevio.R;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.app.App;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.tabs.browser.webview.LocalWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** The browser screen as a user reaches it, and what the user and the engine do on it. */
abstract class BrowserTestBase {
    HistoryRepository history;
    SettingsRepository settings;
    MainActivity main;

    @Before
    public void setUpBrowser() {
        Launch.newProcess();
        Launch.clearStore();
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(DownloadItem.class));
        history = App.getApp().getAppComponent().historyRepository();
        settings = App.getApp().getAppComponent().settingsRepository();
        // A returning user: the onboarding hints are done.
        settings.saveDemonstrateArrowState(false);
        settings.saveDemonstrateContextMenuState(false);
        settings.saveShowDemoWaveState(false);
    }

    /** Starts the app with a link, as another app opens one, and waits for the page. */
    void open(String url) {
        main = (MainActivity) Launch.app(url);
        waitForPage(url);
    }

    LocalWebView web() {
        return main.findViewById(R.id.marlin_web_view);
    }

    BrowseFragment fragment() {
        return (BrowseFragment) main.getSupportFragmentManager().findFragmentById(R.id.browser_container);
    }

    void waitForPage(String url) {
        try {
            Launch.until(() -> web() != null && web().getCurrentTab() != null && url.equals(web().getCurrentUrl())
                    && web().getMostRecentProgress() == 100);
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + url + ", shown: " + (web() == null || web().getCurrentTab() == null ? "no tab"
                    : web().getCurrentUrl() + " at " + web().getMostRecentProgress() + "%"), e);
        }
        Launch.idle(100);
    }

    /** The page follows a link: the engine starts a navigation of the tab's contents. */
    void followLink(String url) {
        web().getCurrentTab().getWebContents().getNavigationController().loadUrl(new LoadUrlParams(url));
        waitForPage(url);
    }

    String smallOmniboxText() {
        return ((TextView) main.findViewById(R.id.small_omnibox_text)).getText().toString();
    }

    /** Taps the small omnibox at the bottom, types text into the omnibox and presses Go. */
    void typeInOmnibox(String text) {
        View small = main.findViewById(R.id.small_omnibox);
        long t = SystemClock.uptimeMillis();
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Launch.idle(500);
        EditText edit = main.findViewById(R.id.browser_omnibox_edit_text);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Launch.idle(500);
    }

    /** Flings the small omnibox up, which opens the full menu. */
    void openMenu() {
        View small = main.findViewById(R.id.small_omnibox);
        long t = SystemClock.uptimeMillis();
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 30, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, -10, 0));
        Launch.idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.browser_draggable_view).getVisibility());
    }

    /** Opens the menu and taps one of its buttons. */
    void tapMenu(int buttonId) {
        openMenu();
        main.findViewById(buttonId).performClick();
        Launch.idle(1000);
    }

    String menuText(int buttonId) {
        return ((TextView) main.findViewById(buttonId)).getText().toString();
    }

    /** Records the URLs whose loads the current tab's contents start. */
    List<String> watchLoads() {
        List<String> started = new ArrayList<>();
        web().getCurrentTab().getWebContents().addObserver(new WebContentsObserver() {
            @Override
            public void didStartLoading(String url) {
                started.add(url);
            }
        });
        return started;
    }

    /** The URLs of the current tab's history entries. */
    List<String> entries() {
        NavigationController controller = web().getCurrentTab().getWebContents().getNavigationController();
        NavigationHistory entries = controller.getNavigationHistory();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i <= controller.getLastCommittedEntryIndex(); i++) urls.add(entries.getEntryAtIndex(i).getUrl());
        return urls;
    }

    /**
     * The user answers the system's dialog for the permission the app asked for last; the system
     * hands the answer to the activity. Returns the permission asked for.
     */
    String answerPermission(int result) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchRequestPermissionsResult",
                from(int.class, asked.requestCode), from(Intent.class, answer));
        Launch.idle(500);
        return asked.requestedPermissions[0];
    }
}
