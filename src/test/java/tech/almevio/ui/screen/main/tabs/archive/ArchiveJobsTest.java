/*
 * Robolectric tests of the archive: tabs saved with a last-opened time days in the past stay out
 * of the main list and are reached through a row whose count text gives their number. The tests
 * open that row, then swipe, undo, multi-select, reopen and search archived tabs, checking the
 * screen and the history repository.
 */
package tech.almevio.ui.screen.main.tabs.archive;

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
public class ArchiveJobsTest {
    private static final String NEWS = "https://news.example/";
    private static final String OLD = "https://old.example/";
    private static final String OLDER = "https://older.example/";
    private static final String OLDEST = "https://oldest.example/";
    private HistoryRepository history;

    @Before
    public void setUp() {
        Launch.clearStore();
        history = App.getApp().getAppComponent().historyRepository();
    }

    @Test
    public void oldTabsAreArchivedAndReopenOrCloseWithUndoOrDeleteTogether() throws Exception {
        openTabs(NEWS);
        // Ages of 8, 10 and 30 days all land in the archive, while NEWS, opened now, stays in the
        // main list.
        oldTab(OLD, 8);
        oldTab(OLDER, 10);
        oldTab(OLDEST, 30);
        MainActivity main = start();
        showTabList(main);
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);
        eventually(Arrays.asList(NEWS), () -> texts(list, R.id.link_item_title));
        // The archive row is found by its count, 3, and tapping it shows the archived tabs, oldest
        // first.
        tap(row(list, R.id.archive_count_icon_text, "3"));

        RecyclerView list2 = main.findViewById(R.id.tabs_recycler_view);
        eventually(Arrays.asList(OLDEST, OLDER, OLD), () -> texts(list2, R.id.link_item_title));
        swipeAway(row(list2, R.id.link_item_title, OLDER));
        eventually("Tab closed", () -> snackBarText(main));
        eventually(Arrays.asList(OLDEST, OLD), () -> texts(list2, R.id.link_item_title));
        undo(main);
        eventually(Arrays.asList(OLDEST, OLDER, OLD), () -> texts(list2, R.id.link_item_title));

        // Unticking the only selected tab and deleting deletes nothing.
        longPress(row(list2, R.id.link_item_title, OLDEST));
        // Ticking the row the long press selected unticks it, so the delete that follows removes
        // nothing.
        check(row(list2, R.id.link_item_title, OLDEST));
        deleteSelected(main);
        eventually(Arrays.asList(OLDEST, OLDER, OLD), () -> texts(list2, R.id.link_item_title));
        // Ticking it again reselects it; this delete removes OLDEST and moves it to the closed
        // tabs.
        check(row(list2, R.id.link_item_title, OLDEST));
        deleteSelected(main);
        eventually(Arrays.asList(OLDER, OLD), () -> texts(list2, R.id.link_item_title));
        eventually(Arrays.asList(OLDEST), () -> urls(history.closedTabs().blockingFirst()));

        open(row(list2, R.id.link_item_title, OLD));
        eventually(true, () -> shows(main.findViewById(R.id.browser_container), "old.example"));
        // Reopening an archived tab makes it active again with a new last-opened time.
        eventually(Arrays.asList(OLD, NEWS), () -> urls(history.activeTabs().blockingFirst()));
        showTabList(main);
        RecyclerView list3 = main.findViewById(R.id.tabs_recycler_view);
        // Reopened, it is back among the active tabs, and one tab is left in the archive.
        eventually(Arrays.asList(NEWS, OLD), () -> texts(list3, R.id.link_item_title));
        // row throws AssertionError when no row shows 1 within 5 s, so the lookup is the check: 3
        // - 1 deleted - 1 reopened = 1.
        row(list3, R.id.archive_count_icon_text, "1");
    }

    @Test
    public void searchFiltersALongArchive() throws Exception {
        // Twelve tabs aged 8 to 19 days plus OLD at 40 days give an archive count of 13.
        for (int i = 0; i < 12; i++) oldTab("https://site" + i + ".example/", 8 + i);
        oldTab(OLD, 40);
        MainActivity main = start();
        showTabList(main);
        tap(row((RecyclerView) main.findViewById(R.id.tabs_recycler_view), R.id.archive_count_icon_text, "13"));
        RecyclerView list = main.findViewById(R.id.tabs_recycler_view);
        // The query keeps its dot, so none of the site addresses match it.
        search(list, main, "OLD.");
        eventually(Arrays.asList(OLD), () -> texts(list, R.id.link_item_title));
    }
}
