/*
 * Robolectric tests that drive the browser screen the way a user does and then check what the app
 * stores or shows. Each test uses the BrowserTestBase helpers to launch the app on a URL, follow
 * links or type into the omnibox, and wait until the page reaches full progress. Assertions then
 * read the history repository, the settings, and the popular-host counts in the default Realm,
 * along with favourites, tab thumbnails and view visibility. Most checks poll with Launch.until,
 * because saving happens asynchronously after a page loads.
 */
package tech.almevio.ui.screen.tabs.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.history.PopularItem;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.testing.Launch;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest extends BrowserTestBase {
    /**
     * Takes the first emission of the stored history and keeps only the URLs, in the repository's
     * own order; the assertions below expect the most recently visited page first.
     */
    private List<String> historyUrls() {
        List<String> urls = new ArrayList<>();
        for (HistoryItem item : history.getAllHistoryItems().blockingFirst()) urls.add(item.getUrl());
        return urls;
    }

    @Test
    public void tabLoadsFollowsLinksAndQueriesAndGoesBack() {
        open("https://example.org/a");
        // The small omnibox shows only the host, not the full URL.
        assertEquals("example.org", smallOmniboxText());
        followLink("https://example.net/b");
        assertEquals("example.net", smallOmniboxText());
        // Text that is not a URL becomes a search query with each reserved character
        // percent-encoded: "c# & kittens" gives c%23%20%26%20kittens ('#' as %23, space as %20,
        // '&' as %26).
        typeInOmnibox("c# & kittens");
        waitForPage("https://www.google.com/search?q=c%23%20%26%20kittens");
        // Host-and-path text with no scheme is loaded over plain http.
        typeInOmnibox("example.net/c");
        waitForPage("http://example.net/c");

        // Each back press steps one entry back through the four pages; a back press on the first
        // entry closes the browser container instead of navigating.
        main.onBackPressed();
        waitForPage("https://www.google.com/search?q=c%23%20%26%20kittens");
        main.onBackPressed();
        waitForPage("https://example.net/b");
        main.onBackPressed();
        waitForPage("https://example.org/a");
        main.onBackPressed();
        Launch.until(() -> main.findViewById(R.id.browser_container).getVisibility() == View.GONE);
    }

    @Test
    public void reloadLoadsThePageAgain() {
        open("https://example.org/a");
        // The observer is attached after the first load has finished, so only loads started later
        // are recorded.
        List<String> loads = watchLoads();
        typeInOmnibox("");
        // Go with nothing typed loads nothing.
        assertTrue(loads.isEmpty());
        // The multi button with an empty omnibox reloads: exactly one load of the same URL is
        // expected, and the menu view is hidden afterwards.
        main.findViewById(R.id.browser_omnibox_multi_button).performClick();
        Launch.idle(500);
        assertEquals(Arrays.asList("https://example.org/a"), loads);
        assertEquals(View.GONE, main.findViewById(R.id.browser_draggable_view).getVisibility());
    }

    @Test
    public void savedTabReopensOnItsHistory() {
        open("https://example.org/a");
        followLink("https://example.org/b");
        // The activity is finished and relaunched with no URL, so the page shown can only come
        // from the saved tab, which must bring back its navigation stack for the back press to
        // reach /a.
        main.finish();
        Launch.idle(500);
        main = (MainActivity) Launch.app(null);
        waitForPage("https://example.org/b");
        main.onBackPressed();
        waitForPage("https://example.org/a");
    }

    @Test
    public void failingHttpsPageKeepsItsErrorAndIsNotLoadedOverHttp() {
        // The .invalid top-level domain never resolves, so the https load fails; the tab keeps a
        // single entry and adds no http retry.
        main = (MainActivity) Launch.app("https://shop.invalid/");
        waitForPage("https://shop.invalid/");
        Launch.idle(1000);
        assertEquals(Arrays.asList("https://shop.invalid/"), entries());

        // Nor is a link the page follows.
        typeInOmnibox("https://example.org/");
        waitForPage("https://example.org/");
        // Watching starts after example.org has loaded, so the list holds only the loads the
        // failing link causes.
        List<String> loads = watchLoads();
        followLink("https://news.invalid/");
        Launch.idle(1000);
        assertEquals(Arrays.asList("https://news.invalid/"), loads);
    }

    private List<String> favouriteUrls() {
        List<String> urls = new ArrayList<>();
        for (LinkInfo link : App.getApp().getAppComponent().browserRepository().favouriteLinks().blockingFirst()) {
            urls.add(link.getUrl());
        }
        return urls;
    }

    /**
     * Reads the popular record for the host from the default Realm; a host with no record counts
     * as 0 visits.
     */
    private long visits(String host) {
        PopularItem item = Realm.getDefaultInstance().where(PopularItem.class).equalTo("host", host).findFirst();
        return item == null ? 0 : item.getVisitsCount();
    }

    @Test
    public void loadedPagesAreKeptInHistoryAndCountedAsPopular() {
        open("https://example.org/a");
        followLink("https://example.org/b");
        // Two distinct pages on one host give two history entries and two visits to that host.
        Launch.until(() -> historyUrls().size() == 2);
        assertEquals(Arrays.asList("https://example.org/b", "https://example.org/a"), historyUrls());
        assertEquals(2, visits("example.org"));
        // A page seen again is one entry, counted twice.
        followLink("https://example.org/a");
        // Revisiting /a moves its single entry to the front and raises its count to 2, while the
        // host's visits rise to 3.
        Launch.until(() -> visits("example.org") == 3);
        assertEquals(Arrays.asList("https://example.org/a", "https://example.org/b"), historyUrls());
        assertEquals(2, history.getAllHistoryItems().blockingFirst().get(0).getCount());

        // With history turned off, /c adds no entry and does not raise the host's visit count
        // either, which stays at 3.
        settings.saveKeepHistoryState(false);
        followLink("https://example.org/c");
        Launch.idle(1000);
        assertEquals(2, historyUrls().size());
        assertEquals(3, visits("example.org"));
    }

    @Test
    public void incognitoTabKeepsNoHistory() {
        TabData tab = new TabData(System.currentTimeMillis(), true, "https://example.org/secret");
        // The tab is saved before launch so that the relaunch with no URL restores it.
        history.updateLastOpenedTimeAndSaveTab(tab).blockingFirst();
        main = (MainActivity) Launch.app(null);
        waitForPage("https://example.org/secret");
        followLink("https://example.org/more");
        // Waits for the tab's stored current page to reach /more, so the empty history below
        // reflects a navigation that was actually recorded.
        Launch.until(() -> "https://example.org/more".equals(
                history.findTabById(tab.getTabId()).blockingFirst().getCurrentPageInfo().getWebUrl()));
        assertEquals(Arrays.asList(), historyUrls());
    }

    @Test
    public void pageThumbnailIsSavedShownInTabListAndStrayImagesAreDeletedOnStart() {
        // Without history a tab is the only record that refers to its page's image.
        settings.saveKeepHistoryState(false);
        long now = System.currentTimeMillis();
        // The older tab is opened 60 s in the past, so the new tab sorts before it, and its image
        // is saved under its own URL.
        TabData older = new TabData(now - 60_000, false, "https://older.example/");
        String olderImage = ImageUtils.saveFaviconSync(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                "https://older.example/");
        older.saveCurrentWebPageInfo("Older", "https://older.example/", olderImage, null, 100);
        older.setLastOpenedTime(now - 60_000);
        history.saveTab(older).blockingFirst();
        // An image for a URL that no tab refers to, which the start-up cleanup is expected to
        // delete.
        File stray = new File(ImageUtils.saveFaviconSync(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                "https://gone.example/"));

        open("https://example.org/a");
        File thumbnail = new File(ImageUtils.getFaviconFilePath("https://example.org/a"));
        // Passes only once the new page's thumbnail is written and the stray image is gone.
        Launch.until(() -> thumbnail.exists() && !stray.exists());
        assertTrue(new File(olderImage).exists());
        List<String> images = new ArrayList<>();
        for (TabItem tab : history.activeTabs().blockingFirst()) images.add(tab.getImagePath());
        // Active tabs come most recently opened first: the new tab's thumbnail, then the older
        // tab's image.
        assertEquals(Arrays.asList(thumbnail.getPath(), olderImage), images);
    }

    @Test
    public void tabImageIsThePageItselfNotAHostLetter() {
        open("https://example.org/a");
        String thumbnail = ImageUtils.getFaviconFilePath("https://example.org/a");
        // Waits until the first active tab's image path is the page thumbnail path, so that the
        // file is decoded only after it has been written.
        Launch.until(() -> thumbnail.equals(history.activeTabs().blockingFirst().get(0).getImagePath()));
        // The engine draws the page white; a host letter would sit on a coloured circle.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(thumbnail).getPixel(0, 0));
    }

    @Test
    public void menuAddsPageToFavouritesAndRemovesIt() {
        open("https://example.org/a");
        openMenu();
        assertEquals("Add to favourites", menuText(R.id.menu_favourites_button));
        main.findViewById(R.id.menu_favourites_button).performClick();
        // The favourite is stored without its scheme, as "example.org/a".
        Launch.until(() -> favouriteUrls().equals(Arrays.asList("example.org/a")));
        Launch.idle(1000);
        // Adding a favourite also closes the menu.
        assertEquals(View.GONE, main.findViewById(R.id.browser_draggable_view).getVisibility());

        followLink("https://example.org/b");
        openMenu();
        assertEquals("Add to favourites", menuText(R.id.menu_favourites_button));
        // The first back press closes the open menu, and the second goes back to /a.
        main.onBackPressed();
        Launch.idle(1000);
        main.onBackPressed();
        waitForPage("https://example.org/a");
        openMenu();
        assertEquals("Remove from favourites", menuText(R.id.menu_favourites_button));
        // Favourites ignore the scheme and a trailing slash.
        followLink("http://example.org/a/");
        // The http URL with a trailing slash still matches the stored favourite, so the button
        // offers removal.
        openMenu();
        assertEquals("Remove from favourites", menuText(R.id.menu_favourites_button));
        main.findViewById(R.id.menu_favourites_button).performClick();
        // Removing it from this URL empties the favourites.
        Launch.until(() -> favouriteUrls().isEmpty());
    }
}
