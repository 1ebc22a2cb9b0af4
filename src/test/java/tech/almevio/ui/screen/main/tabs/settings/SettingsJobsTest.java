/*
 * Runs every settings screen end to end under Robolectric, starting from the app and opening
 * Settings from the tab list. Each step is checked on the views and in what the app keeps: the
 * settings repository, the plugin manager, the Realm store, Glide's bitmap pool, and the shadowed
 * engine password and proxy stores. Robolectric starts no activity by itself, so startNext builds
 * each requested screen from the last started intent and keeps its controller in screens.
 * deliverResult and close then hand results back and tear screens down, so each screen a test
 * opens is closed through them, child before parent. texts flattens a view tree into a
 * pipe-separated string that most assertions compare against.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.chromium.content_public.browser.WebContents;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.devsettings.DevSettingsActivity;
import tech.almevio.domain.core.MarlinNativeInitializerHelper;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.history.PopularItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.net.MarlinRequestInterceptor;
import tech.almevio.shadows.ShadowMarlinPasswordManager;
import tech.almevio.shadows.ShadowMarlinProxySettings;
import tech.almevio.shadows.ShadowMarlinScriptInjector;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.tabs.browser.webview.LocalWebView;
import tech.almevio.ui.util.ViewUtil;

/** The settings jobs, each from the app's start through the settings screens' own views. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Set by openSettings(url) or directly by a test; openSettings() and the browser helpers need
     * it set first.
     */
    private MainActivity main;
    private AppComponent app;
    private SettingsRepository settings;
    /**
     * Maps each activity built by startNext to its controller so close can run the rest of its
     * lifecycle. Closing an activity not built there gets null from remove and fails with
     * NullPointerException.
     */
    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    @Before
    public void setUp() {
        app = App.getApp().getAppComponent();
        settings = app.settingsRepository();
        Launch.clearStore();
        // A user past the onboarding: the tab list's "swipe to close" hint loops for ever, which
        // Robolectric's looper would chase without end.
        settings.saveShowDemoWaveState(false);
        // Resetting both engine shadows in setUp keeps passwords and a proxy set in one test out
        // of the next.
        ShadowMarlinPasswordManager.reset(); // the engine's stores outlive a test in Robolectric's sandbox
        ShadowMarlinProxySettings.reset();
    }

    /** Starts the app (on url, or home), reveals the tab list with the hide-tab gesture and opens Settings. */
    private void openSettings(String url) {
        main = (MainActivity) Launch.app(url);
        openSettings();
    }

    private void openSettings() {
        // The tab list is revealed the way the hide-tab gesture does it, and the idle gives it
        // time to settle before the Settings item is tapped.
        main.onHideTab();
        Launch.idle(1000);
        main.findViewById(R.id.settings_tab_item).performClick();
        Launch.idle(500);
    }

    private RecyclerView settingsList() {
        // The list is measured and laid out first, because findViewHolderForAdapterPosition
        // returns null for rows that were never laid out.
        return laidOut(main.findViewById(R.id.settings_recycler_view));
    }

    /** Taps the settings row at position and starts the screen it asked for. */
    private Activity openRow(int position) throws ClassNotFoundException {
        settingsList().findViewHolderForAdapterPosition(position).itemView.performClick();
        return startNext(main);
    }

    /** Starts the activity that from asked for last, as Android would. */
    private Activity startNext(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the shadow's queue, so each request is
        // consumed once. The assertion fails if the tap started nothing.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Launch.mainThreadAsOnDevice();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // Recording the controller lets close finish this screen's lifecycle later.
        screens.put(controller.get(), controller);
        Launch.idle(100);
        return controller.get();
    }

    /**
     * Hands the finished child's result back to the parent that started it for a result, and
     * closes the child, as Android does.
     */
    private void deliverResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(child);
        // Passing the child's own starting intent lets the parent's shadow find the request code
        // it was started with, so the parent's result callback runs.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        close(child);
    }

    /** Closes a screen that has finished, as Android does. */
    private void close(Activity finished) {
        assertTrue(finished.isFinishing());
        // pause, stop and destroy run in the order Android uses for a finished screen.
        screens.remove(finished).pause().stop().destroy();
        Launch.idle(100);
    }

    private static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // GONE or INVISIBLE views are skipped along with their whole subtree, so hidden labels
        // never show up in the text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Every TextView subclass counts, buttons and switches included, each followed by "|". A
        // row titled "Search engine" with the subtitle "Google" gives "Search engine|Google|".
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the string follows the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private boolean switchOf(Activity activity, int id) {
        // The view must exist and be a CompoundButton; otherwise this throws NullPointerException
        // or ClassCastException.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** The web contents of the tab open in the browser layer. */
    private WebContents openTab() {
        // Needs a tab open in the browser layer; with none, getCurrentTab() gives null and this
        // throws.
        return ((LocalWebView) main.findViewById(R.id.marlin_web_view)).getCurrentTab().getWebContents();
    }

    /** The address of the page in the tab open in the browser layer, or null. */
    private String currentUrl() {
        LocalWebView webView = main.findViewById(R.id.marlin_web_view);
        // Both a missing web view and a missing tab give null, so it can be polled before a page
        // opens.
        return webView == null || webView.getCurrentTab() == null ? null : webView.getCurrentTab().getWebContents().getUrl();
    }

    /** The engine asks the tab's request listeners about a sub-resource of the page; true when it is answered (blocked). */
    private static boolean subresourceBlocked(WebContents contents, String url) {
        // Calls the interceptor's static entry point by name through reflection, with the tab's
        // contents, the url, "GET" and empty header arrays, much as the engine itself would call
        // it for a sub-resource.
        Object response = ReflectionHelpers.callStaticMethod(MarlinRequestInterceptor.class,
                "shouldInterceptRequestFromNative", from(boolean.class, true), from(WebContents.class, contents),
                from(String.class, url), from(boolean.class, false), from(boolean.class, false),
                from(String.class, "GET"), from(String[].class, new String[0]), from(String[].class, new String[0]));
        // Any non-null answer means the request was intercepted, which these tests read as
        // blocked.
        return response != null;
    }

    /** Types a query into the browser's or home screen's omnibox and presses Go. */
    private void search(int editTextId, String query) {
        EditText omnibox = main.findViewById(editTextId);
        omnibox.setText(query);
        // Sending IME_ACTION_GO to the field runs the same handler as the keyboard's Go key.
        omnibox.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void settingsListShowsFiveRowsAndEachOpensItsScreen() throws Exception {
        openSettings(null);
        // Each row's expected text is its title and its subtitle, each followed by "|".
        String[] rows = {"Search engine|Google|", "Instant Web|Faster pages, ad blocking|", "Appearance|Wallpaper, font size|",
                "Privacy|History, passwords, data|", "Experimental|Features in testing|"};
        String[] screensOpened = {"SettingsSearchActivity", "SettingsInstantWebActivity", "SettingsAppViewActivity",
                "SettingsPrivacyActivity", "SettingsExperimentalActivity"};
        assertEquals(5, settingsList().getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], texts(settingsList().findViewHolderForAdapterPosition(i).itemView));
            Activity screen = openRow(i);
            assertEquals(screensOpened[i], screen.getClass().getSimpleName());
            // Back finishes the screen and close tears it down, so the next row is tapped on
            // Settings again.
            screen.onBackPressed();
            close(screen);
        }
    }

    @Test
    public void searchEngineIsChosenShownAndUsedByTheOmnibox() throws Exception {
        openSettings(null);
        assertTrue(texts(settingsList().getChildAt(0)).contains("Google"));
        Activity search = openRow(0);
        ViewGroup services = search.findViewById(R.id.settings_search_radio_group);
        // Four search services are offered, with Google first.
        assertEquals(4, services.getChildCount());
        assertEquals("Google|", texts(services.getChildAt(0)));
        services.getChildAt(0).performClick(); // the chosen one: tapping it again changes nothing
        services.getChildAt(1).performClick();
        // Bing is the second choice, and choosing it stores both its name and its url template, in
        // which %s stands for the query.
        assertEquals("Bing", settings.getSearchServiceName());
        assertEquals("https://www.bing.com/search?q=%s", settings.getSearchUrl());
        search.findViewById(R.id.bottom_back_nav_bar_layout_back_button).performClick();
        // Handing the result back refreshes the Settings list, so its first row now names Bing.
        deliverResult(search, main);
        assertTrue(texts(settingsList().getChildAt(0)).contains("Bing"));

        main.onBackPressed(); // back to the home screen
        Launch.idle(1000);
        search(R.id.home_screen_omnibox_text, "cats");
        Launch.until(() -> currentUrl() != null);
        // The query "cats" fills the %s of the stored template.
        assertEquals("https://www.bing.com/search?q=cats", currentUrl());
        // The browser's omnibox shows the address without its scheme.
        assertEquals("www.bing.com/search?q=cats",
                ((EditText) main.findViewById(R.id.browser_omnibox_edit_text)).getText().toString());
    }

    @Test
    public void instantWebAdBlockingAndStickyHeaderSwitchesAreSavedAndTakeEffect() throws Exception {
        // No page has been opened yet, so no engine has been registered for the plugins.
        openSettings(null);
        Activity screen = openRow(1);
        // Defaults: Instant Web on, ad blocking and the sticky header off.
        assertTrue(switchOf(screen, R.id.settings_inside_instant_web_switch));
        assertFalse(switchOf(screen, R.id.settings_inside_experimental_adblock_switcher));
        assertFalse(switchOf(screen, R.id.settings_inside_experimental_facebook_sticky_switcher));

        // Each tap flips its switch and saves the new state at once; no Save step is needed.
        screen.findViewById(R.id.settings_inside_instant_web_switch).performClick();
        screen.findViewById(R.id.settings_inside_experimental_adblock_switcher).performClick();
        screen.findViewById(R.id.settings_inside_experimental_facebook_sticky_switcher).performClick();
        Launch.idle(100);
        assertFalse(settings.isInstantWebEnabled());
        assertTrue(settings.isAdBlockingEnabled());
        assertTrue(app.pluginManager().isPluginEnabled("Facebook_header"));

        screen.findViewById(R.id.bottom_back_nav_bar_layout_back_button).performClick();
        close(screen);
        // Reopening the screen reads the saved states back, so the switches show the new values.
        Activity reopened = openRow(1);
        assertFalse(switchOf(reopened, R.id.settings_inside_instant_web_switch));
        assertTrue(switchOf(reopened, R.id.settings_inside_experimental_adblock_switcher));
        assertTrue(switchOf(reopened, R.id.settings_inside_experimental_facebook_sticky_switcher));

        main.onBackPressed(); // back to the home screen
        Launch.idle(1000);
        // A Facebook group page is the kind the sticky-header plugin acts on.
        search(R.id.home_screen_omnibox_text, "https://www.facebook.com/groups/x");
        Launch.until(() -> "https://www.facebook.com/groups/x".equals(currentUrl()));
        WebContents tab = openTab();
        // The check waits until the plugins have injected scripts into the tab, so the blocking
        // rules are in place before requests are asked about.
        Launch.until(() -> !ShadowMarlinScriptInjector.getScripts(tab).isEmpty());
        // With ad blocking on, the ad host is answered and the page's own script is let through.
        assertTrue(subresourceBlocked(tab, "https://ad.doubleclick.net/ad.js"));
        assertFalse(subresourceBlocked(tab, "https://www.facebook.com/app.js"));
    }

    @Test
    public void proxyQuicFacebookAdsAndSpeechSwitches() throws Exception {
        // Starting on a page means a tab, and so an engine, already exists when the switches
        // change.
        openSettings("https://www.facebook.com/");
        Activity screen = openRow(4);
        assertFalse(switchOf(screen, R.id.settings_inside_experimental_proxy_switcher));
        // The QUIC switch stays hidden until the proxy is on.
        assertEquals(View.GONE, screen.findViewById(R.id.settings_inside_experimental_quic_switcher).getVisibility());

        screen.findViewById(R.id.settings_inside_experimental_proxy_switcher).performClick();
        // Turning the proxy on hands the engine a proxy string covering both http and https.
        assertEquals("http=http://gateway.example:37646;https=http://gateway.example:37646;",
                ShadowMarlinProxySettings.getProxyServer());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settings_inside_experimental_quic_switcher).getVisibility());
        screen.findViewById(R.id.settings_inside_experimental_quic_switcher).performClick();
        // With QUIC on as well, the proxy string changes to the one shown.
        assertEquals("http=quic://gateway.example:37647;https=https://secure-gateway.example:37647;",
                ShadowMarlinProxySettings.getProxyServer());
        screen.findViewById(R.id.settings_inside_experimental_adblock_fb_switcher).performClick();
        screen.findViewById(R.id.settings_inside_experimental_tts_switcher).performClick();
        assertTrue(app.pluginManager().isPluginEnabled("Facebook_ADS"));
        assertTrue(settings.isTTSEnabled());

        // The engine gets the stored proxy when it starts.
        ShadowMarlinProxySettings.reset();
        // Once the shadow is cleared, starting the engine again applies the stored proxy, QUIC
        // choice included.
        MarlinNativeInitializerHelper.getInstance().init().blockingAwait();
        assertEquals("http=quic://gateway.example:37647;https=https://secure-gateway.example:37647;",
                ShadowMarlinProxySettings.getProxyServer());

        screen.findViewById(R.id.settings_inside_experimental_proxy_switcher).performClick();
        // Turning the proxy off clears the engine's proxy and hides the QUIC switch again.
        assertNull(ShadowMarlinProxySettings.getProxyServer());
        assertEquals(View.GONE, screen.findViewById(R.id.settings_inside_experimental_quic_switcher).getVisibility());
        // The back button is looked up inside the experimental screen's bottom toolbar, so the one
        // tapped is the one in that bar.
        screen.findViewById(R.id.settings_experimental_bottom_toolbar).findViewById(R.id.bottom_back_nav_bar_layout_back_button).performClick();
        close(screen);
        Activity reopened = openRow(4);
        assertFalse(switchOf(reopened, R.id.settings_inside_experimental_proxy_switcher));
        // The QUIC choice stays saved as on while the proxy is off; only the switch was hidden.
        assertTrue(switchOf(reopened, R.id.settings_inside_experimental_quic_switcher));
        assertTrue(switchOf(reopened, R.id.settings_inside_experimental_adblock_fb_switcher));
        assertTrue(switchOf(reopened, R.id.settings_inside_experimental_tts_switcher));
    }

    /** A wallpaper file saved and selected as the home screen saves one. */
    private String savedWallpaper(String name) {
        // A 40 x 60 bitmap, the size later checked in Glide's pool and against the home screen's
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The path comes from the first item the save emits, once the file is written.
        return app.browserRepository().saveWallpaper(name, bitmap, PublishSubject.create()).blockingFirst().getPath();
    }

    /** Drags the seek bar's thumb to step, as a finger does. */
    private static void drag(SeekBar bar, int step, int steps) {
        float y = bar.getHeight() / 2f;
        // The target x lies across the track between the paddings. Step 4 of 5 on a 500-pixel
        // track with no padding gives 400.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * step / (float) steps;
        long now = SystemClock.uptimeMillis();
        // The finger lands near the left edge, moves to x and lifts there, so the thumb ends where
        // the drag stopped.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        // The idle lets the title and the preview catch up with the new progress.
        Launch.idle(500);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 x 4000 size lays out every row of these short lists at once, so
        // getChildAt(i) holds row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The device's media store: one picture, found by its id as a gallery app's document answers. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates can read the path the test sets
         * before registering it.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Only selection argument "7" finds the picture, the id inside the document uri handed
            // back as the picked image; any other id gives an empty cursor.
            if ("7".equals(args[0])) cursor.addRow(new Object[] {picture});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void fontScaleAndWallpapers() throws Exception {
        // Two wallpapers are saved and the second, saved last, is the selected one; first keeps
        // the path of the one picked later.
        String first = savedWallpaper("wallpaper_1.png");
        savedWallpaper("wallpaper_2.png");
        openSettings(null);
        Activity appView = openRow(2);
        TextView fontDescription = appView.findViewById(R.id.settings_inside_font_description);
        // The font scale starts at 100%.
        assertEquals("Font size 100%", fontDescription.getText().toString());

        // Font: dragging previews, back keeps the saved scale, Save stores the new one.
        appView.findViewById(R.id.settings_inside_app_view_font_layout).performClick();
        Activity font = startNext(appView);
        SeekBar bar = font.findViewById(R.id.app_view_font_seek_bar);
        // The seek bar starts at 2 << 10, which is 2048, for the 100% scale.
        assertEquals(2 << 10, bar.getProgress());
        TextView preview = font.findViewById(R.id.app_view_font_text);
        float normalSize = preview.getTextSize();
        // Dragging to step 4 of 5 gives 130%.
        drag(bar, 4, 5);
        assertEquals("130%", ((TextView) font.findViewById(R.id.app_view_font_seek_bar_title)).getText().toString());
        // The preview text grows by the same 1.3 factor, within one pixel.
        assertEquals(normalSize * 1.3f, preview.getTextSize(), 1f);
        font.onBackPressed();
        deliverResult(font, appView);
        // Back drops the dragged value, so the saved scale stays 100 and no "Font size changed"
        // message shows.
        assertEquals(100, settings.getFontScalePercent());
        assertFalse(texts(appView.getWindow().getDecorView()).contains("Font size changed"));
        appView.findViewById(R.id.settings_inside_app_view_font_layout).performClick();
        font = startNext(appView);
        drag(font.findViewById(R.id.app_view_font_seek_bar), 4, 5);
        // Save keeps the dragged value, and the Appearance screen shows it once the result is
        // delivered.
        font.findViewById(R.id.bottom_bar_positive_button).performClick();
        deliverResult(font, appView);
        assertEquals(130, settings.getFontScalePercent());
        assertEquals("Font size 130%", fontDescription.getText().toString());
        assertTrue(texts(appView.getWindow().getDecorView()).contains("Font size changed"));

        // Wallpapers: the grid of saved ones (the last saved is chosen), then one of them is picked.
        appView.findViewById(R.id.settings_inside_app_view_wallpapers_layout).performClick();
        Activity wallpapers = startNext(appView);
        RecyclerView grid = wallpapers.findViewById(R.id.wallpapers_recycler_view);
        // Three items: the two saved wallpapers and the select-from-gallery view.
        Launch.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        laidOut(grid);
        // The first saved wallpaper is unmarked and the second is marked as chosen.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.wallpaper_selection_indicator).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.wallpaper_selection_indicator).getVisibility());
        grid.getChildAt(0).performClick();
        Activity crop = startNext(wallpapers);
        // The crop screen gets the tapped wallpaper's path in its intent.
        assertEquals(first, crop.getIntent().getStringExtra("EXTRA_IMAGE_PATH"));
        crop.findViewById(R.id.bottom_bar_positive_button).performClick();
        // The crop screen finishes on its own after Save, so the test waits for it before handing
        // the result back.
        Launch.until(crop::isFinishing);
        // Results travel back one screen at a time: crop to wallpapers, then wallpapers to
        // Appearance.
        deliverResult(crop, wallpapers);
        deliverResult(wallpapers, appView);
        assertTrue(texts(appView.getWindow().getDecorView()).contains("Wallpaper changed"));
        assertEquals(first, app.browserRepository().selectedWallpaper().blockingFirst().getPath());

        // From the gallery: the storage permission first, then the picture the gallery hands back is cropped and saved.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "beach.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = picture.getPath();
        // Registering Gallery under the media store's authority sends the app's lookup of the
        // picked document to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        appView.findViewById(R.id.settings_inside_app_view_wallpapers_layout).performClick();
        wallpapers = startNext(appView);
        RecyclerView galleryGrid = wallpapers.findViewById(R.id.wallpapers_recycler_view);
        Launch.until(() -> galleryGrid.getAdapter() != null);
        laidOut(galleryGrid).findViewById(R.id.wallpaper_select_from_gallery_view).performClick();
        // Picking from the gallery first asks for the storage permission.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(wallpapers).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric doesn't answer permission requests, so the grant is made and its callback
        // run by hand.
        wallpapers.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Launch.idle(100);
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(wallpapers).getNextStartedActivityForResult();
        // The started intent is a chooser, and the real GET_CONTENT request sits inside it under
        // EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(wallpapers).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        Launch.idle(100);
        // The picked picture opens in the crop screen with the path the Gallery provider returned.
        crop = startNext(wallpapers);
        assertEquals(picture.getPath(), crop.getIntent().getStringExtra("EXTRA_IMAGE_PATH"));
        crop.findViewById(R.id.bottom_bar_positive_button).performClick();
        // crop is reassigned above, so the lambda needs this effectively final copy.
        Activity cropping = crop;
        Launch.until(cropping::isFinishing);
        deliverResult(crop, wallpapers);
        deliverResult(wallpapers, appView);
        String chosen = app.browserRepository().selectedWallpaper().blockingFirst().getPath();
        assertTrue(chosen.endsWith("beach.png"));
        // Three wallpapers are now stored: the two saved at the start and the cropped beach
        // picture.
        assertEquals(3, app.browserRepository().wallpapers().blockingFirst().size());

        // The home screen shows the chosen wallpaper.
        appView.onBackPressed();
        close(appView);
        main.onBackPressed();
        Launch.idle(1000);
        ImageView background = main.findViewById(R.id.home_fragment_background_image_view);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertFalse(main.isFinishing());
        // The picture cropped and scaled to the screen (the saved ones are 40 x 60).
        assertEquals(ViewUtil.getScreenSize(main).x, shown.getWidth());
        assertEquals(ViewUtil.getScreenSize(main).y - ViewUtil.getStatusBarHeight(main), shown.getHeight());
    }

    /** Whether Glide's pool still holds the 40 x 60 image (taken out to look, then put back). */
    private static boolean holdsImage(BitmapPool images) {
        // get removes a matching bitmap from the pool if there is one.
        Bitmap image = images.get(40, 60, Bitmap.Config.ARGB_8888);
        // The bitmap is put straight back, so looking leaves the pool unchanged. The result is
        // false when the pool had no such image, as after Clear data.
        return image != null && images.put(image);
    }

    private static InstantWebPageInfo article(String id) {
        InstantWebPageInfo article = new InstantWebPageInfo();
        article.setId(id);
        return article;
    }

    @Test
    public void keepHistoryClearDataAndWipeAll() throws Exception {
        main = (MainActivity) Launch.app("https://example.org/first");
        // The test waits until the first page has been recorded in history, so Clear data has a
        // visit to remove.
        Launch.until(() -> Realm.getDefaultInstance().where(HistoryItem.class).count() > 0);
        BitmapPool images = Glide.get(main).getBitmapPool();
        // The store is seeded with a popular site, a closed tab and an Instant Web article, one of
        // each kind Clear data removes.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.insertOrUpdate(new PopularItem("example.org", "Example", 3, null));
            TabData closed = new TabData(1L, false, "https://example.org/closed");
            closed.setTabClosed();
            realm.insertOrUpdate(closed);
            realm.insertOrUpdate(article("article-1"));
        });
        // A 40 x 60 bitmap in Glide's pool, which Clear data is expected to empty.
        assertTrue(images.put(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)));
        openSettings();
        Activity privacy = openRow(3);
        CompoundButton keepHistory = privacy.findViewById(R.id.settings_inside_privacy_keep_history_switch);
        assertTrue(keepHistory.isChecked());
        assertEquals("On", ((TextView) privacy.findViewById(R.id.settings_inside_privacy_passwords_description)).getText().toString());

        // Clear data asks first; "no" keeps everything.
        View dialog = privacy.findViewById(R.id.confirm_dialog);
        privacy.findViewById(R.id.settings_inside_privacy_clear_data_layout).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Cancelling the dialog changes nothing, and the article is still stored a second later.
        dialog.findViewById(R.id.dialog_negative_button).performClick();
        Launch.idle(1000);
        assertEquals(1, Realm.getDefaultInstance().where(InstantWebPageInfo.class).count());
        privacy.findViewById(R.id.settings_inside_privacy_clear_data_layout).performClick();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // Clear data works in the background, so the test waits until both the articles and the
        // pooled image are gone.
        Launch.until(() -> Realm.getDefaultInstance().where(InstantWebPageInfo.class).count() == 0 && !holdsImage(images));
        assertEquals(0, Realm.getDefaultInstance().where(HistoryItem.class).count());
        assertEquals(0, Realm.getDefaultInstance().where(PopularItem.class).count());
        assertEquals(0, Realm.getDefaultInstance().where(TabData.class).equalTo("tabStatus", TabData.TAB_STATUS_CLOSED).count());
        // Only the closed tab is removed; the tab still open survives, so one TabData remains.
        assertEquals(1, Realm.getDefaultInstance().where(TabData.class).count()); // the open tab stays

        // Keep history, notifications and location off: pages visited now leave no history.
        assertTrue(switchOf(privacy, R.id.settings_inside_privacy_show_notifications_switch));
        assertTrue(switchOf(privacy, R.id.settings_inside_privacy_track_location_switch));
        keepHistory.performClick();
        privacy.findViewById(R.id.settings_inside_privacy_show_notifications_switch).performClick();
        privacy.findViewById(R.id.settings_inside_privacy_track_location_switch).performClick();
        assertFalse(settings.isKeepHistoryEnabled());
        assertFalse(settings.isShowNotificationsEnabled());
        assertFalse(settings.isTrackLocationEnabled());
        privacy.findViewById(R.id.bottom_back_nav_bar_layout_back_button).performClick();
        close(privacy);
        main.onBackPressed();
        Launch.idle(1000);
        // The app started on a page, so this address is typed into the browser's omnibox rather
        // than the home screen's.
        search(R.id.browser_omnibox_edit_text, "https://example.org/second");
        Launch.until(() -> "https://example.org/second".equals(currentUrl()));
        Launch.idle(1000);
        // With Keep history off, the second page adds no visit, and the count stays at the 0 left
        // by Clear data.
        assertEquals(0, Realm.getDefaultInstance().where(HistoryItem.class).count());

        // Wipe all also resets the settings.
        settings.saveSearchUrl("Bing", "https://www.bing.com/search?q=%s");
        settings.saveFontScalePercent(130);
        settings.saveInstantWebState(false);
        settings.saveKeepPasswordsState(false);
        settings.setProxyState(true);
        settings.setTextToSpeechState(true);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(article("article-2")));
        openSettings();
        privacy = openRow(3);
        keepHistory = privacy.findViewById(R.id.settings_inside_privacy_keep_history_switch);
        // The privacy switches still show the off states set earlier.
        assertFalse(keepHistory.isChecked());
        assertFalse(switchOf(privacy, R.id.settings_inside_privacy_show_notifications_switch));
        assertFalse(switchOf(privacy, R.id.settings_inside_privacy_track_location_switch));
        privacy.findViewById(R.id.settings_inside_privacy_wipe_all_layout).performClick();
        privacy.findViewById(R.id.confirm_dialog).findViewById(R.id.dialog_positive_button).performClick();
        // The Keep history switch turns back on as soon as Wipe all is confirmed.
        assertTrue(keepHistory.isChecked());
        Launch.until(() -> Realm.getDefaultInstance().where(InstantWebPageInfo.class).count() == 0);
        assertTrue(settings.isKeepHistoryEnabled());
        // Search engine, font scale, Instant Web, passwords, notifications and location return to
        // their defaults. Proxy and text-to-speech are expected to keep the values set above.
        assertEquals("Google", settings.getSearchServiceName());
        assertEquals(100, settings.getFontScalePercent());
        assertTrue(settings.isInstantWebEnabled());
        assertEquals("On", ((TextView) privacy.findViewById(R.id.settings_inside_privacy_passwords_description)).getText().toString());
        assertTrue(settings.isProxyEnabled());
        assertTrue(settings.isTTSEnabled());
        assertTrue(switchOf(privacy, R.id.settings_inside_privacy_show_notifications_switch));
        assertTrue(switchOf(privacy, R.id.settings_inside_privacy_track_location_switch));
    }

    private static RecyclerView passwordRows(Activity screen) {
        return laidOut(screen.findViewById(R.id.passwords_recycler_view));
    }

    private static View passwordRow(Activity screen, String domain) {
        RecyclerView rows = passwordRows(screen);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (("|" + texts(row)).contains("|" + domain + "|")) return row;
        }
        // The error lists what the rows did show, for a failed lookup.
        throw new AssertionError(domain + " not listed in " + texts(rows));
    }

    /** Saves three passwords (github, gitlab, mail.example) and opens the privacy settings. */
    private Activity privacyWithThreeSavedPasswords() throws Exception {
        // The shadow's store was emptied in setUp, so exactly these three are saved.
        ShadowMarlinPasswordManager.save("https://github.com", "alice", "pw1");
        ShadowMarlinPasswordManager.save("https://gitlab.com", "bob", "pw2");
        ShadowMarlinPasswordManager.save("https://mail.example", "carol", "pw3");
        openSettings(null);
        return openRow(3);
    }

    private Activity openPasswords(Activity privacy) throws Exception {
        privacy.findViewById(R.id.settings_inside_privacy_passwords_layout).performClick();
        Activity passwords = startNext(privacy);
        // Rows load asynchronously, so the test waits until all three are laid out.
        Launch.until(() -> passwordRows(passwords).getChildCount() == 3);
        return passwords;
    }

    @Test
    public void savedPasswords() throws Exception {
        Activity privacy = privacyWithThreeSavedPasswords();
        Activity passwords = openPasswords(privacy);

        // Search.
        EditText query = passwords.findViewById(R.id.search_edit_text);
        query.setText("git");
        Launch.idle(100);
        // "git" matches github and gitlab, leaving two rows.
        assertEquals(2, passwordRows(passwords).getChildCount());
        query.setText("");
        Launch.idle(100);

        // Edit one: an empty password is refused, a new one is saved after confirming.
        passwordRow(passwords, "https://mail.example").findViewById(R.id.password_context_menu_edit_icon).performClick();
        Activity edit = startNext(passwords);
        EditText password = edit.findViewById(R.id.password_entry_password_edit);
        assertEquals("pw3", password.getText().toString());
        password.setText("");
        // Save is disabled while the password field is empty.
        assertFalse(edit.findViewById(R.id.bottom_bar_positive_button).isEnabled());
        password.setText("secret4");
        edit.findViewById(R.id.bottom_bar_positive_button).performClick();
        // Save asks for confirmation in a dialog inside the edit screen, and only the positive
        // button stores the change.
        edit.findViewById(R.id.password_edit_dialog_view).findViewById(R.id.dialog_positive_button).performClick();
        Launch.until(edit::isFinishing);
        deliverResult(edit, passwords);
        assertEquals("secret4", ShadowMarlinPasswordManager.getPassword("https://mail.example", "carol"));
        assertTrue(texts(passwords.getWindow().getDecorView()).contains("Password saved"));

        // Delete with undo, then delete for good.
        passwordRow(passwords, "https://github.com").findViewById(R.id.password_context_menu_delete_icon).performClick();
        Launch.idle(1000);
        // The deleted row leaves the list at once, and the snackbar offers undo.
        assertEquals(2, passwordRows(passwords).getChildCount());
        passwords.findViewById(R.id.snackbar_undo_text).performClick();
        Launch.idle(1000);
        assertEquals(3, passwordRows(passwords).getChildCount());
        // Undo brings the row back, and the stored password was never touched.
        assertEquals("pw1", ShadowMarlinPasswordManager.getPassword("https://github.com", "alice"));
        passwordRow(passwords, "https://github.com").findViewById(R.id.password_context_menu_delete_icon).performClick();
        // Waiting five seconds lets the snackbar run out, so the second delete is final.
        Launch.idle(5000);
        assertNull(ShadowMarlinPasswordManager.getPassword("https://github.com", "alice"));

        // Several at once.
        passwordRow(passwords, "https://gitlab.com").findViewById(R.id.swipe_view_content).performLongClick();
        Launch.idle(1000);
        ((CompoundButton) passwordRow(passwords, "https://mail.example").findViewById(R.id.holder_check_box)).setChecked(true);
        passwords.findViewById(R.id.multi_select_bottom_bar_delete_button).performClick();
        Launch.idle(2000);
        assertNull(ShadowMarlinPasswordManager.getPassword("https://gitlab.com", "bob"));
        assertNull(ShadowMarlinPasswordManager.getPassword("https://mail.example", "carol"));
        // With both gone no passwords are left, so the empty view shows.
        assertEquals(View.VISIBLE, passwords.findViewById(R.id.empty_view_layout).getVisibility());

        // Keep passwords off, shown on the privacy screen.
        passwords.findViewById(R.id.bottom_bar_switcher).performClick();
        // The switch in the passwords screen's bottom bar turns Keep passwords off.
        assertFalse(settings.isKeepPasswordsEnabled());
        passwords.findViewById(R.id.bottom_back_nav_bar_layout_back_button).performClick();
        deliverResult(passwords, privacy);
        // The privacy screen shows the change once the result reaches it.
        assertEquals("Off", ((TextView) privacy.findViewById(R.id.settings_inside_privacy_passwords_description)).getText().toString());
    }

    @Test
    public void severalPasswordsDeletedWhileAnUndoIsPendingKeepTheOthers() throws Exception {
        Activity privacy = privacyWithThreeSavedPasswords();
        Activity passwords = openPasswords(privacy);

        // github's single delete is still pending, with its undo offered, when the multi-select
        // delete below starts.
        passwordRow(passwords, "https://github.com").findViewById(R.id.password_context_menu_delete_icon).performClick();
        Launch.idle(1000);
        passwordRow(passwords, "https://mail.example").findViewById(R.id.swipe_view_content).performLongClick();
        Launch.idle(1000);
        passwords.findViewById(R.id.multi_select_bottom_bar_delete_button).performClick();
        // After the wait, both github and mail.example are gone for good, and gitlab, the one not
        // chosen, is untouched.
        Launch.idle(5000);
        assertNull(ShadowMarlinPasswordManager.getPassword("https://github.com", "alice"));
        assertNull(ShadowMarlinPasswordManager.getPassword("https://mail.example", "carol"));
        assertEquals("pw2", ShadowMarlinPasswordManager.getPassword("https://gitlab.com", "bob"));
    }

    @Test
    public void devSettingsOnlyLogAndTheHistoryOverlayStaysHidden() throws Exception {
        main = (MainActivity) Launch.app("https://example.org/");
        // The history overlay starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.history_overlay).getVisibility());
        DevSettingsActivity.startDevSettings(main);
        // The dev settings screen is refused: no activity is started, and the refusal is logged
        // under the "Trace" tag.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("Trace").stream()
                .anyMatch(log -> log.msg.equals("Attempt to launch dev settings from release version")));
    }
}
