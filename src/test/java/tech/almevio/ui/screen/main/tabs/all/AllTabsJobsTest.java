/*
 * Robolectric tests of the all-tabs list, driven through the TabLists helpers. Tabs are saved in
 * the history repository first, then the app is started and the list dragged open, and rows are
 * opened, swiped, undone, selected and searched. Each check waits on the screen and on the
 * repository together; setUp calls Launch.clearStore before fetching the repository the assertions
 * read.
 */
package tech.almevio.ui.screen.main.tabs.all;

import static org.junit.Assert.assertTrue;
import static tech.almevio.ui.screen.main.tabs.TabLists.*;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AllTabsJobsTest {
    private static final String WIKI = "https://en.wikipedia.org/";
    private static final String NEWS = "https://news.example/";
    private static final String MAIL = "https://mail.example/";
    private HistoryRepository history;

    @Before
    public void setUp() {
        Launch.clearStore();
        history = App.getApp().getAppComponent().historyRepository();
    }

    @Test
    public void listsOpensClosesWithUndoAndDeletesSelectedTabs() throws Exception {
        // Tabs are saved before start() so the list holds them at launch; openTabs sleeps 2 ms
        // between saves so the three last-opened times differ.
        openTabs(WIKI, NEWS, MAIL);
        MainActivity main = start();
        showTabList(main);
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);
        // Rows come in the order the tabs were opened, with MAIL, opened last, at the bottom.
        eventually(Arrays.asList(WIKI, NEWS, MAIL), () -> texts(list, R.id.link_item_title));

        open(row(list, R.id.link_item_title, NEWS));
        eventually(true, () -> main.findViewById(R.id.browser_container).isShown());
        eventually(true, () -> shows(main.findViewById(R.id.browser_container), "news.example"));

        showTabList(main);
        RecyclerView list2 = main.findViewById(R.id.tabs_recycler_view);
        // Opening NEWS gave it the latest last-opened time, so it moves to the bottom: WIKI, MAIL,
        // NEWS.
        eventually(Arrays.asList(WIKI, MAIL, NEWS), () -> texts(list2, R.id.link_item_title));
        swipeAway(row(list2, R.id.link_item_title, WIKI));
        eventually("Tab closed", () -> snackBarText(main));
        // Undo within the snack bar's time keeps WIKI among the active tabs, both on screen and in
        // the repository.
        undo(main);
        eventually(3, () -> texts(list2, R.id.link_item_title).size());
        assertTrue(urls(history.activeTabs().blockingFirst()).contains(WIKI));

        swipeAway(row(list2, R.id.link_item_title, WIKI));
        // This time the undo time runs out, so the close is final and WIKI moves to the closed
        // tabs.
        waitOutSnackBar();
        eventually(Arrays.asList(MAIL, NEWS), () -> texts(list2, R.id.link_item_title));
        eventually(Arrays.asList(WIKI), () -> urls(history.closedTabs().blockingFirst()));

        // The long press starts multi-select with NEWS selected; ticking MAIL adds it, so delete
        // takes both.
        longPress(row(list2, R.id.link_item_title, NEWS));
        check(row(list2, R.id.link_item_title, MAIL));
        deleteSelected(main);
        eventually(Arrays.asList(), () -> texts(list2, R.id.link_item_title));
        eventually(Arrays.asList(), () -> history.activeTabs().blockingFirst());
        // With history kept, the deleted tabs join WIKI among the closed tabs: 1 + 2 = 3.
        eventually(3, () -> history.closedTabs().blockingFirst().size());

        tap(main.findViewById(R.id.add_new_tab_item));
        eventually(true, () -> main.findViewById(R.id.home_fragment_container).isShown());
    }

    @Test
    public void searchFiltersALongListAndClearingShowsAllAgain() throws Exception {
        for (int i = 0; i < 12; i++) openTabs("https://site" + i + ".example/");
        openTabs(WIKI);
        MainActivity main = start();
        showTabList(main);
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);

        // The upper-case query still matches WIKI's lower-case address, so matching ignores case.
        search(list, main, "WIKIPEDIA");
        eventually(Arrays.asList(WIKI), () -> texts(list, R.id.link_item_title));

        tap(main.findViewById(R.id.recycler_search_view_clear_button));
        // After clearing, the adapter holds all 13 tabs plus one item that is not a tab row.
        eventually(13 + 1, () -> list.getAdapter().getItemCount());
    }

    @Test
    public void withoutHistoryClosedTabsAreDeletedAndUndoSavesThemBack() throws Exception {
        App.getApp().getAppComponent().settingsRepository().saveKeepHistoryState(false);
        openTabs(WIKI, NEWS, MAIL);
        MainActivity main = start();
        showTabList(main);
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);

        swipeAway(row(list, R.id.link_item_title, WIKI));
        // Without history, the swipe removes WIKI from the repository at once, while the snack bar
        // and its undo are still up.
        eventually(Arrays.asList(MAIL, NEWS), () -> urls(history.activeTabs().blockingFirst()));
        undo(main);
        eventually(Arrays.asList(WIKI, NEWS, MAIL), () -> texts(list, R.id.link_item_title));
        assertTrue(urls(history.activeTabs().blockingFirst()).contains(WIKI));

        longPress(row(list, R.id.link_item_title, WIKI));
        deleteSelected(main);
        eventually(Arrays.asList(NEWS, MAIL), () -> texts(list, R.id.link_item_title));
        eventually(Arrays.asList(), () -> history.closedTabs().blockingFirst());
    }

    @Test
    public void aTabClosedElsewhereLeavesTheListWhileItShows() throws Exception {
        openTabs(WIKI, NEWS, MAIL);
        MainActivity main = start();
        showTabList(main);
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);
        eventually(Arrays.asList(WIKI, NEWS, MAIL), () -> texts(list, R.id.link_item_title));

        long news = history.activeTabs().blockingFirst().stream().filter(tab -> tab.getUrl().equals(NEWS))
                .findFirst().get().getTabId();
        // The status is changed on the repository directly, outside the UI; the shown list has to
        // drop NEWS by itself.
        history.changeTabStatus(news, false).blockingFirst();
        eventually(Arrays.asList(WIKI, MAIL), () -> texts(list, R.id.link_item_title));
        assertTrue(main.findViewById(R.id.add_new_tab_item).isShown());
    }
}
