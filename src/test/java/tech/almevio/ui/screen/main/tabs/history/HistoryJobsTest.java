/*
 * Drives the history tab of the tab list end to end under Robolectric. Tests seed visits of chosen
 * ages through the history repository, and some open and at once close a tab so that one closed
 * tab exists. They then start the main activity and open the history tab. From there they swipe
 * rows with undo or let the snackbar run out, delete several rows at once, open rows and search.
 * They also switch to the closed-tabs page of the history tab layout. Each step is checked on
 * screen and in the repository: the screen lists newest first, the repository oldest first, and
 * the adapter count includes a time heading for each group of pages.
 */
package tech.almevio.ui.screen.main.tabs.history;

import static org.junit.Assert.assertNull;
import static tech.almevio.ui.screen.main.tabs.TabLists.*;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    private static final String CAT = "https://en.wikipedia.org/wiki/Cat";
    private static final String NEWS = "https://news.example/today";
    private static final String MAIL = "https://mail.example/";
    private static final String CLOSED = "https://closed.example/";
    private HistoryRepository history;

    @Before
    public void setUp() {
        // Starting from an emptied store means the only tab opened later is the one at index 0 of
        // activeTabs().
        Launch.clearStore();
        history = App.getApp().getAppComponent().historyRepository();
    }

    /** Visits as the browser records them: {@code minutesAgo} then title then url, in turn. */
    private void visited(Object... minutesTitleUrl) {
        // Arguments are read as triples of minutes, title and url. Any other order fails in the
        // casts with ClassCastException, and a count not divisible by three reads past the end of
        // the array.
        for (int i = 0; i < minutesTitleUrl.length; i += 3) {
            // HistoryItem takes the url before the title, the reverse of the argument order. The
            // visit time is now minus minutes × 60,000 ms; for example, 1800 minutes puts it
            // 108,000,000 ms back, thirty hours ago.
            history.saveItem(new HistoryItem((String) minutesTitleUrl[i + 2], (String) minutesTitleUrl[i + 1], "",
                    System.currentTimeMillis() - (Integer) minutesTitleUrl[i] * 60_000L)).blockingFirst();
        }
    }

    /**
     * Titles in the repository's order, which the test expects oldest first.
     */
    private List<String> historyTitles() {
        List<String> titles = new ArrayList<>();
        for (HistoryItem item : history.getAllHistoryItems().blockingFirst()) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void visitedPagesAndClosedTabsOpenCloseWithUndoAndDeleteTogether() throws Exception {
        // Ages of 1, 200 and 1800 minutes put the three visits in three different hours.
        visited(1, "Cat", CAT, 200, "Today's news", NEWS, 1800, "Mail", MAIL);
        // A tab opened on CLOSED and closed at once gives the closed-tabs page exactly one entry;
        // get(0) is that only active tab.
        openTabs(CLOSED);
        history.closeTabs(Arrays.asList(history.activeTabs().blockingFirst().get(0).getTabId())).blockingFirst();
        MainActivity main = start();
        showTabList(main);
        tap(main.findViewById(R.id.history_tab_item));
        RecyclerView list = main.findViewById(R.id.history_recycler_view);
        eventually(Arrays.asList("Mail", "Today's news", "Cat"), () -> texts(list, R.id.link_item_title));

        // Each page is the last of its hour, so each has a time heading: the page's heading goes and comes back with it.
        eventually(6, () -> list.getAdapter().getItemCount());
        swipeAway(row(list, R.id.link_item_title, "Today's news"));
        eventually("Removed from history", () -> snackBarText(main));
        eventually(Arrays.asList("Cat", "Mail"), () -> historyTitles());
        // Removing "Today's news" drops both its row and its heading: 6 − 2 = 4.
        eventually(4, () -> list.getAdapter().getItemCount());
        undo(main);
        eventually(Arrays.asList("Mail", "Today's news", "Cat"), () -> texts(list, R.id.link_item_title));
        eventually(6, () -> list.getAdapter().getItemCount());
        eventually(Arrays.asList("Cat", "Today's news", "Mail"), () -> historyTitles());

        longPress(row(list, R.id.link_item_title, "Mail"));
        // After the long press starts selection with Mail, checking Cat adds it, so the delete
        // below removes both.
        check(row(list, R.id.link_item_title, "Cat"));
        deleteSelected(main);
        eventually(Arrays.asList("Today's news"), () -> texts(list, R.id.link_item_title));
        eventually(Arrays.asList("Today's news"), () -> historyTitles());

        open(row(list, R.id.link_item_title, "Today's news"));
        eventually(true, () -> shows(main.findViewById(R.id.browser_container), "news.example"));
        // Opening a history row leaves a single active tab, on that page's url.
        eventually(Arrays.asList(NEWS), () -> urls(history.activeTabs().blockingFirst()));

        showTabList(main);
        tap(main.findViewById(R.id.history_tab_item));
        // Page 1 of the history tab layout lists closed tabs.
        selectTab(main, R.id.history_tab_layout, 1);
        RecyclerView list2 = main.findViewById(R.id.history_recycler_view);
        eventually(Arrays.asList(CLOSED), () -> texts(list2, R.id.link_item_title));
        open(row(list2, R.id.link_item_title, CLOSED));
        eventually(true, () -> shows(main.findViewById(R.id.browser_container), "closed.example"));
        // Reopening a closed tab takes it off the closed-tabs list.
        eventually(Arrays.asList(), () -> history.closedTabs().blockingFirst());
    }

    @Test
    public void closedTabsGoWithUndoOrForGoodAndSearchFiltersHistory() throws Exception {
        // Eleven visits 30 to 40 minutes old, plus Cat at 5 minutes, give twelve pages.
        for (int i = 0; i < 11; i++) visited(30 + i, "Site " + i, "https://site" + i + ".example/");
        visited(5, "Cat", CAT);
        openTabs(CLOSED);
        history.closeTabs(Arrays.asList(history.activeTabs().blockingFirst().get(0).getTabId())).blockingFirst();
        MainActivity main = start();
        showTabList(main);
        tap(main.findViewById(R.id.history_tab_item));
        RecyclerView list = main.findViewById(R.id.history_recycler_view);

        selectTab(main, R.id.history_tab_layout, 1);
        swipeAway(row(list, R.id.link_item_title, CLOSED));
        // Unlike a history page, a swiped closed tab is gone from the store while its undo is
        // still offered.
        eventually(Arrays.asList(), () -> history.closedTabs().blockingFirst());
        undo(main);
        eventually(Arrays.asList(CLOSED), () -> texts(list, R.id.link_item_title));
        eventually(Arrays.asList(CLOSED), () -> urls(history.closedTabs().blockingFirst()));
        swipeAway(row(list, R.id.link_item_title, CLOSED));
        waitOutSnackBar();
        // Once the snackbar runs out, the page shows its empty text, and the tab is neither closed
        // nor active in the store.
        eventually(true, () -> shows(main.findViewById(R.id.main_tabs_container), "No closed tabs"));
        eventually(Arrays.asList(), () -> history.closedTabs().blockingFirst());
        eventually(Arrays.asList(), () -> history.activeTabs().blockingFirst());

        selectTab(main, R.id.history_tab_layout, 0);
        search(list, main, "cat");
        eventually(Arrays.asList("Cat"), () -> texts(list, R.id.link_item_title));
        tap(main.findViewById(R.id.recycler_search_view_clear_button));
        // Twelve pages plus at least one heading; how many headings there are depends on where the
        // current time falls within the hour, so only a lower bound is checked.
        eventually(true, () -> list.getAdapter().getItemCount() > 12);
    }

    @Test
    public void snackBarDraggedAwayByItsUndoButtonGoesAndThePageStaysRemoved() throws Exception {
        visited(1, "Cat", CAT, 2, "Mail", MAIL);
        MainActivity main = start();
        showTabList(main);
        tap(main.findViewById(R.id.history_tab_item));
        RecyclerView list = main.findViewById(R.id.history_recycler_view);
        swipeAway(row(list, R.id.link_item_title, "Cat"));
        eventually("Removed from history", () -> snackBarText(main));

        // The finger lands on the undo button and drags the bar to the left.
        View undo = main.findViewById(R.id.snackbar_undo_text);
        // The undo text's grandparent is taken as the snackbar view, the one that receives the
        // drag.
        View bar = (View) undo.getParent().getParent();
        // x is the undo button's centre in the bar's coordinates: its parent's left, plus its own
        // left, plus half its width.
        float x = ((View) undo.getParent()).getLeft() + undo.getLeft() + undo.getWidth() / 2f, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each shift the finger a further sixteenth of the bar's width.
        // The last one is 10/16 of the width to the left of the start.
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - bar.getWidth() * i / 16f, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - bar.getWidth() * 10 / 16f, y, 0));
        // Once the drag settles the bar is gone and undo never fired, so Cat stays removed and
        // only Mail is stored.
        Launch.idle(500);
        assertNull(snackBarText(main));
        eventually(Arrays.asList("Mail"), () -> historyTitles());
    }

    @Test
    public void aFoundPageSwipedAwayLeavesTheOtherPagesOfItsHour() throws Exception {
        for (int i = 0; i < 11; i++) visited(30 + i, "Site " + i, "https://site" + i + ".example/");
        visited(5, "Cat", CAT);
        MainActivity main = start();
        showTabList(main);
        tap(main.findViewById(R.id.history_tab_item));
        RecyclerView list = main.findViewById(R.id.history_recycler_view);
        // The search leaves Cat as the only row shown, so the swipe acts on Cat alone.
        search(list, main, "cat");
        eventually(Arrays.asList("Cat"), () -> texts(list, R.id.link_item_title));
        swipeAway(row(list, R.id.link_item_title, "Cat"));
        waitOutSnackBar();
        // Clearing the query after the removal is committed shows what is left of the full
        // history.
        tap(main.findViewById(R.id.recycler_search_view_clear_button));
        // The eleven pages of the hour and its heading.
        eventually(12, () -> list.getAdapter().getItemCount());
    }
}
