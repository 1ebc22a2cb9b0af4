/*
 * Checks the history repository's tab and page stores, starting from a cleared store. The first
 * test saves tabs with chosen last-opened times and checks how they fall into the active, archived
 * and closed lists. The second saves page visits and checks the full list and the query search.
 * Times are counted back from the current clock, with DAY as the unit.
 */
package tech.almevio.interactor.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.almevio.app.App;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;

@RunWith(RobolectricTestRunner.class)
public class HistoryRepositoryTest {
    private static final long DAY = 24L * 3600 * 1000;
    private HistoryRepository history;

    @Before
    public void setUp() {
        Launch.clearStore();
        history = App.getApp().getAppComponent().historyRepository();
    }

    private static List<String> urls(List<TabItem> tabs) {
        List<String> urls = new ArrayList<>();
        for (TabItem tab : tabs) urls.add(tab.getUrl());
        return urls;
    }

    /**
     * Sets the last-opened time explicitly and blocks until the save is done. Tab 1 is saved
     * through updateLastOpenedTimeAndSaveTab instead, and the test expects it among the recent
     * tabs.
     */
    private void saveTab(long id, boolean incognito, String url, long lastOpened) {
        TabData tab = new TabData(id, incognito, url);
        tab.setLastOpenedTime(lastOpened);
        history.saveTab(tab).blockingFirst();
    }

    @Test
    public void tabsSavedComeBackAsActiveArchivedOrClosed() {
        long now = System.currentTimeMillis();
        history.updateLastOpenedTimeAndSaveTab(new TabData(1, false, "https://new.example/")).blockingFirst();
        saveTab(2, true, "https://private.example/", now - DAY);
        saveTab(3, false, "https://week.example/", now - 8 * DAY);
        saveTab(4, false, "https://month.example/", now - 30 * DAY);
        saveTab(5, true, "https://old-private.example/", now - 30 * DAY);
        // A tab with no page yet is not kept.
        assertTrue(history.saveTab(new TabData(6, false, null)).blockingFirst());

        // Tabs 1 (now) and 2 (one day old) are active, and tabs 3 (8 days) and 4 (30 days) are
        // archived. Tab 5, incognito and 30 days old, is in neither list, while incognito tab 2
        // stays active, so the cut falls between 1 and 8 days. The archived count agrees at 2.
        assertEquals(Arrays.asList("https://new.example/", "https://private.example/"),
                urls(history.activeTabs().blockingFirst()));
        assertEquals(Arrays.asList("https://week.example/", "https://month.example/"),
                urls(history.archivedTabs().blockingFirst()));
        assertEquals(2, (int) history.archivedTabsCount().blockingFirst());
        // saveTab on the tab with a null URL still emitted true, yet nothing can be found under id
        // 6.
        assertFalse(history.findTabById(6).blockingIterable().iterator().hasNext());

        // Closing keeps the tab among the closed ones; reopening makes it active again.
        history.closeTabs(Arrays.asList(1L, 3L)).blockingFirst();
        // Closing tab 3 removes it from the archived list too. The closed list then holds 1 before
        // 3.
        assertEquals(Arrays.asList("https://private.example/"), urls(history.activeTabs().blockingFirst()));
        assertEquals(Arrays.asList("https://month.example/"), urls(history.archivedTabs().blockingFirst()));
        assertEquals(Arrays.asList("https://new.example/", "https://week.example/"),
                urls(history.closedTabs().blockingFirst()));
        // Reopening closed tab 1 returns true and puts it back first among the active tabs. The
        // unknown id 99 returns false.
        assertTrue(history.changeTabStatus(1, true).blockingFirst());
        assertFalse(history.changeTabStatus(99, true).blockingFirst());
        assertEquals(Arrays.asList("https://new.example/", "https://private.example/"),
                urls(history.activeTabs().blockingFirst()));
    }

    @Test
    public void historySearchFindsUrlsAndTitlesMostVisitedFirstAtMostThree() {
        long now = System.currentTimeMillis();
        // Six saves one second apart in rising time; the Dog page is saved twice.
        history.saveItem(new HistoryItem("https://en.wikipedia.org/wiki/Cat", "Cat", "", now - 5000)).blockingFirst();
        history.saveItem(new HistoryItem("https://en.wikipedia.org/wiki/Dog", "Dog", "", now - 4000)).blockingFirst();
        history.saveItem(new HistoryItem("https://pets.example/", "Wiki of pets", "", now - 3000)).blockingFirst();
        history.saveItem(new HistoryItem("https://en.wikipedia.org/wiki/Dog", "Dog", "", now - 2000)).blockingFirst();
        history.saveItem(new HistoryItem("https://en.wikipedia.org/wiki/Owl", "Owl", "", now - 1000)).blockingFirst();
        history.saveItem(new HistoryItem("https://news.example/", "News", "", now)).blockingFirst();

        // A page visited twice is one entry, counted twice.
        List<String> all = new ArrayList<>();
        for (HistoryItem item : history.getAllHistoryItems().blockingFirst()) all.add(item.getTitle());
        // Newest visit first: News, Owl, then Dog at its second time (now-2000) ahead of Wiki of
        // pets (now-3000), with Cat last. Dog's second save replaced its first entry instead of
        // adding one.
        assertEquals(Arrays.asList("News", "Owl", "Dog", "Wiki of pets", "Cat"), all);

        List<String> found = new ArrayList<>();
        for (HistoryItem item : history.getItemsByQuery("wiki").blockingFirst()) found.add(item.getTitle());
        // "wiki" matches the three wikipedia URLs and the title "Wiki of pets". Dog, visited
        // twice, comes first; the single visits follow newest first (Owl, then Wiki of pets), and
        // Cat falls past the limit of three.
        assertEquals(Arrays.asList("Dog", "Owl", "Wiki of pets"), found);
        // A query that matches nothing gives an empty list, not an error.
        assertEquals(Arrays.asList(), history.getItemsByQuery("nowhere").blockingFirst());
    }
}
