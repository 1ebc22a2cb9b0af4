/*
 * Robolectric tests that drive the home screen of MainActivity end to end. Each test seeds data
 * through the app component's repositories (history visits, favourites, a search URL, a
 * wallpaper), starts the app with Launch.app, then reads and clicks views, using Launch.until and
 * Launch.idle to wait for asynchronous work. The helpers measure and lay out a RecyclerView so its
 * rows exist, find the omnibox suggestion list through the latest popup window Robolectric
 * recorded, and fake the keyboard opening by pushing a KeyboardInfo into the broadcaster's
 * subject. setUp calls Launch.clearStore before each test, so tab counts such as
 * activeTabs().isEmpty() are checked against a fresh start.
 */
package tech.almevio.ui.screen.tabs.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.subjects.PublishSubject;
import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.util.keyboard.KeyboardInfo;
import tech.almevio.webview.MarlinWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Set in setUp before every test; the seeding and tab-reading helpers reach the repositories
     * through it.
     */
    private AppComponent app;

    @Before
    public void setUp() {
        Launch.clearStore();
        app = App.getApp().getAppComponent();
    }

    /**
     * True only for View.VISIBLE, so INVISIBLE and GONE both read as hidden. If the activity has
     * no view with this id, the call fails with a NullPointerException.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A RecyclerView outside a real window binds no rows until it is measured and laid out, so it
     * is sized to a fixed 1080x1920 first. Every adapter item must then have a bound holder, or
     * findViewHolderForAdapterPosition returns null and the loop fails, so this only suits lists
     * short enough to fit that area.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String loadedUrl(Activity main) {
        MarlinWebView web = main.findViewById(R.id.marlin_web_view);
        // Returns an empty string rather than null while no web view is attached, so the
        // Launch.until lambdas can call equals on the result safely.
        return web == null ? "" : web.getCurrentUrl();
    }

    /**
     * Saves one history entry per call, with the URL as both of the first two arguments. For
     * example, visit(url, 3) stores three entries. blockingFirst waits for each save, so the
     * entries are in the store before the app starts.
     */
    private void visit(String url, int times) {
        for (int i = 0; i < times; i++) {
            app.historyRepository().saveItem(new HistoryItem(url, url, null, System.currentTimeMillis())).blockingFirst();
        }
    }

    private void favourites(int count) {
        for (int i = 1; i <= count; i++) {
            app.browserRepository().saveWebPageToFavourites("Fav " + i, "https://fav" + i + ".example/", null).blockingFirst();
        }
    }

    private List<TabItem> activeTabs() {
        return app.historyRepository().activeTabs().blockingFirst();
    }

    /** The omnibox's suggestion list, once its popup has been shown. */
    private static RecyclerView tipsList() {
        // Returns null when no popup has been shown yet, or when the latest popup's content is not
        // a RecyclerView.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.getContentView() instanceof RecyclerView ? (RecyclerView) popup.getContentView() : null;
    }

    /** The keyboard reports its height, as the keyboard height provider does when it opens. */
    private static void keyboardUp() {
        // The idle lets the subject's subscribers react before the caller goes on.
        App.getApp().getAppComponent().keyboardInfoBroadcaster().getPublishSubject().onNext(new KeyboardInfo(100, 1));
        Launch.idle(100);
    }

    /** Types {@code text} with the keyboard up, as the user does. */
    private static void type(MainActivity main, String text) {
        keyboardUp();
        ((EditText) main.findViewById(R.id.home_screen_omnibox_text)).setText(text);
    }

    /**
     * Behaves as if the Go key were pressed on the omnibox.
     */
    private static void enter(MainActivity main) {
        ((EditText) main.findViewById(R.id.home_screen_omnibox_text)).onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void homeLinksShowRecommendedAndPopularSitesAndOpenInNewTab() {
        // Three favourites are fewer than four, so the section keeps its recommended title and
        // fixed links. c.example gets three visits against one for each other host, which should
        // put it first among the popular sites.
        favourites(3);
        for (String host : Arrays.asList("a.example", "b.example", "c.example", "d.example")) {
            visit("https://" + host + "/", host.equals("c.example") ? 3 : 1);
        }
        MainActivity main = (MainActivity) Launch.app(null);
        assertEquals(main.getString(R.string.home_screen_recommended_title),
                ((TextView) main.findViewById(R.id.home_screen_favourites_title)).getText().toString());
        // The recommended rows must match the links_titles array, in its order.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.links_titles)),
                texts(main.findViewById(R.id.home_screen_favourites_recycler_view), R.id.home_screen_link_text));
        RecyclerView popular = main.findViewById(R.id.home_screen_most_popular_recycler_view);
        assertTrue(shown(main, R.id.home_screen_most_popular_recycler_view));
        assertEquals(4, texts(popular, R.id.home_screen_link_text).size());

        popular.findViewHolderForAdapterPosition(0).itemView.performClick();
        Launch.until(() -> shown(main, R.id.browser_container) && "http://c.example/".equals(loadedUrl(main)));
        // The page opens in a new tab, and that tab's stored URL must match the loaded page.
        Launch.until(() -> loadedUrl(main).equals(activeTabs().get(0).getUrl()));
    }

    @Test
    public void fourFavouritesReplaceRecommendedAndFewPopularSitesAreHidden() {
        // With four favourites the favourites replace the recommended links. Three visited sites
        // count as too few, so the popular list and its title are hidden.
        favourites(4);
        for (String host : Arrays.asList("a.example", "b.example", "c.example")) {
            visit("https://" + host + "/", 1);
        }
        MainActivity main = (MainActivity) Launch.app(null);
        assertEquals(main.getString(R.string.home_screen_favourites_title),
                ((TextView) main.findViewById(R.id.home_screen_favourites_title)).getText().toString());
        assertEquals(4, texts(main.findViewById(R.id.home_screen_favourites_recycler_view), R.id.home_screen_link_text).size());
        assertFalse(shown(main, R.id.home_screen_most_popular_recycler_view));
        assertFalse(shown(main, R.id.home_screen_most_popular_title));
    }

    @Test
    public void omniboxSuggestsAndOpensUrlsHostsAndSearches() {
        // One URL is visited six times, so example.org is expected both as a popular site and as a
        // history entry.
        visit("https://example.org/history", 6);
        app.settingsRepository().saveSearchUrl("Example search", "https://search.example/?q=%s");
        MainActivity main = (MainActivity) Launch.app(null);

        // Text typed before the keyboard is up waits for it.
        ((EditText) main.findViewById(R.id.home_screen_omnibox_text)).setText("example");
        // After half a second with the keyboard still down, no popup has been shown.
        Launch.idle(500);
        assertNull(tipsList());
        keyboardUp();
        Launch.until(() -> tipsList() != null);
        RecyclerView tips = tipsList();
        // The rows arrive asynchronously, so the test waits for all three before reading their
        // titles.
        Launch.until(() -> tips.getAdapter().getItemCount() == 3);
        // A popular site, the engine's suggestion, then history.
        assertEquals(Arrays.asList("Example.org", "example", "https://example.org/history"),
                texts(tips, R.id.omnibox_tip_title_text));

        ((EditText) main.findViewById(R.id.home_screen_omnibox_text)).setText("");
        // Pressing Go on an empty omnibox must open no tab.
        enter(main);
        Launch.idle(500);
        assertTrue(activeTabs().isEmpty());

        type(main, "example");
        Launch.until(() -> tips.getAdapter().getItemCount() == 3);
        // Row 1 is the engine's suggestion. Clicking its content root loads the saved search URL
        // with %s replaced by the typed text.
        tips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.omnibox_tip_content_root).performClick();
        Launch.until(() -> "https://search.example/?q=example".equals(loadedUrl(main)));

        main.startHomeScreen(false, null);
        type(main, "example.org/path");
        enter(main);
        Launch.until(() -> "http://example.org/path".equals(loadedUrl(main)));

        main.startHomeScreen(false, null);
        type(main, "https://example.org/as-is");
        enter(main);
        Launch.until(() -> "https://example.org/as-is".equals(loadedUrl(main)));
        // Three tabs have been opened: the search, the schemeless path and the full URL.
        assertEquals(3, activeTabs().size());
    }

    @Test
    public void voiceSearchPutsTheResultInTheOmniboxAndSearches() {
        // A resolver is registered for the speech intent, giving the package manager an activity
        // to resolve the speech button's intent to.
        Intent recognize = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "voice.example";
        recogniser.activityInfo.name = "voice.example.Recognise";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(recognize, recogniser);
        MainActivity main = (MainActivity) Launch.app(null);

        main.findViewById(R.id.home_screen_speech_input_button).performClick();
        Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // A cancelled recognition must leave no tab open.
        Shadows.shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        Launch.idle(500);
        assertTrue(activeTabs().isEmpty());

        main.findViewById(R.id.home_screen_speech_input_button).performClick();
        asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        // Of the two candidates, only the first, "red cats", is used. With no saved search URL, it
        // is searched on Google with the space encoded as %20.
        Shadows.shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("red cats", "bed cats"))));
        Launch.until(() -> shown(main, R.id.browser_container)
                && "https://www.google.com/search?q=red%20cats".equals(loadedUrl(main)));
        Launch.until(() -> loadedUrl(main).equals(activeTabs().get(0).getUrl()));
    }

    @Test
    public void voiceSearchThatHeardNothingLeavesHomeAsItIs() {
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "voice.example";
        recogniser.activityInfo.name = "voice.example.Recognise";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        MainActivity main = (MainActivity) Launch.app(null);

        main.findViewById(R.id.home_screen_speech_input_button).performClick();
        Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>()));
        Launch.idle(500);
        assertTrue(shown(main, R.id.home_fragment_container));
        assertTrue(activeTabs().isEmpty());
    }

    @Test
    public void selectedWallpaperIsTheHomeBackgroundElseTheDefault() {
        // An 8x8 bitmap is saved as the wallpaper before launch, so the home background must have
        // a drawable.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        WallpaperItem saved = app.browserRepository().saveWallpaper("wallpaper_test.png", picture, PublishSubject.create())
                .blockingFirst();
        MainActivity main = (MainActivity) Launch.app(null);
        ImageView background = main.findViewById(R.id.home_fragment_background_image_view);
        assertNotNull(background.getDrawable());
        assertTrue(saved.getPath().endsWith("wallpaper_test.png"));

        // After the store is cleared, changeTab makes the fragment set its background again, and
        // it falls back to no drawable.
        Launch.clearStore();
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)).changeTab();
        Launch.idle(500);
        assertNull(background.getDrawable());
    }
}
