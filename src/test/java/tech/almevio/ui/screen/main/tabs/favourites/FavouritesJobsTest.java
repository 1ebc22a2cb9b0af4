/*
 * Drives the favourites list in the tab screen end to end under Robolectric. Each test saves
 * favourites through the browser repository, starts the main activity and opens the favourites
 * tab. It then swipes, undoes, selects, deletes, opens and searches rows. After each step it
 * checks the titles on screen and, separately, the titles the repository returns. These are
 * compared apart because the test expects the screen in save order and favouriteLinks() newest
 * first.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import static org.junit.Assert.assertTrue;
import static tech.almevio.ui.screen.main.tabs.TabLists.*;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;

@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {
    private BrowserRepository browser;
    private HistoryRepository history;

    /**
     * Each test starts from an emptied store, so favourites saved by an earlier test never appear.
     */
    @Before
    public void setUp() {
        Launch.clearStore();
        browser = App.getApp().getAppComponent().browserRepository();
        history = App.getApp().getAppComponent().historyRepository();
    }

    /** Adds pages as the browser's menu does: title then url, in turn. */
    private void favourite(String... titleUrl) throws InterruptedException {
        // Arguments are read as title/url pairs, so the count must be even; an odd count reads
        // past the end of the array on the last title.
        for (int i = 0; i < titleUrl.length; i += 2) {
            // blockingFirst waits for each save to finish before the next one starts, so the saves
            // land in argument order.
            browser.saveWebPageToFavourites(titleUrl[i], titleUrl[i + 1], "").blockingFirst();
            // Sleeping two milliseconds keeps consecutive saves from sharing the same
            // System.currentTimeMillis reading.
            Thread.sleep(2);
        }
    }

    /**
     * Titles in the repository's order, which differs from the order on screen.
     */
    private List<String> favourites() {
        List<String> titles = new ArrayList<>();
        for (LinkInfo link : browser.favouriteLinks().blockingFirst()) titles.add(link.getTitle());
        return titles;
    }

    @Test
    public void favouritesOpenInANewTabAndGoWithUndoOrTogether() throws Exception {
        // Saved in the order Recipes, Weather, Maps.
        favourite("Recipes", "https://recipes.example/", "Weather", "https://weather.example/",
                "Maps", "https://maps.example/");
        MainActivity main = start();
        showTabList(main);
        tap(main.findViewById(R.id.favourites_tab_item));
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);
        eventually(Arrays.asList("Recipes", "Weather", "Maps"), () -> texts(list, R.id.link_item_title));

        // Swiping a row away removes it from the screen at once, and a snackbar offers undo.
        swipeAway(row(list, R.id.link_item_title, "Weather"));
        eventually("Removed from favourites", () -> snackBarText(main));
        eventually(Arrays.asList("Recipes", "Maps"), () -> texts(list, R.id.link_item_title));
        undo(main);
        // Undo puts Weather back in its old place on screen, while the store lists newest first:
        // Maps, Weather, Recipes.
        eventually(Arrays.asList("Recipes", "Weather", "Maps"), () -> texts(list, R.id.link_item_title));
        eventually(Arrays.asList("Maps", "Weather", "Recipes"), () -> favourites());

        swipeAway(row(list, R.id.link_item_title, "Weather"));
        // Letting the snackbar run out without undo makes the removal final in the store.
        waitOutSnackBar();
        eventually(Arrays.asList("Maps", "Recipes"), () -> favourites());

        // The long press starts selection with Maps already selected, so delete removes just that
        // row.
        longPress(row(list, R.id.link_item_title, "Maps"));
        deleteSelected(main);
        eventually(Arrays.asList("Recipes"), () -> texts(list, R.id.link_item_title));
        eventually(Arrays.asList("Recipes"), () -> favourites());

        open(row(list, R.id.link_item_title, "Recipes"));
        eventually(true, () -> shows(main.findViewById(R.id.browser_container), "recipes.example"));
        // Opening a favourite leaves exactly one active tab, showing that page.
        eventually(1, () -> history.activeTabs().blockingFirst().size());
    }

    @Test
    public void aSecondSwipeCommitsTheFirstAndSearchFilters() throws Exception {
        // Eleven "Site" favourites plus Recipes make twelve stored.
        for (int i = 0; i < 11; i++) favourite("Site " + i, "https://site" + i + ".example/");
        favourite("Recipes", "https://recipes.example/");
        MainActivity main = start();
        showTabList(main);
        tap(main.findViewById(R.id.favourites_tab_item));
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);

        swipeAway(row(list, R.id.link_item_title, "Site 1"));
        // The second swipe commits the first removal while the second stays pending. The count is
        // 12 − 1 = 11, because Site 0 is still stored until its snackbar ends.
        swipeAway(row(list, R.id.link_item_title, "Site 0"));
        eventually(11, () -> favourites().size());
        // Undo brings back only Site 0, so the store keeps eleven and Site 1 stays gone.
        undo(main);
        eventually(11, () -> favourites().size());
        assertTrue(favourites().contains("Site 0"));

        // A query of "recipes" narrows the list to the one matching title.
        search(list, main, "recipes");
        eventually(Arrays.asList("Recipes"), () -> texts(list, R.id.link_item_title));
        tap(main.findViewById(R.id.recycler_search_view_clear_button));
        // Clearing the query shows every remaining favourite again: twelve saved, less the
        // committed Site 1.
        eventually(11, () -> list.getAdapter().getItemCount());
    }
}
