/*
 * Checks two things in the download repository against the Realm store: which records cleanup
 * removes and which stay listed, and that a page save that fails does not end the stream of
 * download events. setUp makes the main thread behave as on a device, empties DownloadItem, and
 * takes the repository and the app's files folder.
 */
package tech.almevio.interactor.downloads;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class DownloadRepositoryTest {
    private DownloadRepository downloads;
    private File folder;

    @Before
    public void setUp() {
        Launch.mainThreadAsOnDevice();
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(DownloadItem.class));
        downloads = App.getApp().getAppComponent().downloadRepository();
        folder = App.getApp().getFilesDir();
    }

    /**
     * Stores one record with the given id, type and state. The file is created under the files
     * folder only when onDisk, and an empty name gets an empty path.
     */
    private void record(long id, int type, int state, String name, boolean onDisk) throws Exception {
        File file = new File(folder, name);
        if (onDisk) file.createNewFile();
        DownloadItem item = new DownloadItem("guid" + id, name, name.isEmpty() ? "" : file.getPath(), 10, 10, 0);
        item.setId(id);
        item.setItemType(type);
        item.setItemState(state);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(item));
    }

    private static List<String> names(List<DownloadItem> items) {
        List<String> names = new ArrayList<>();
        for (DownloadItem item : items) names.add(item.getFileName());
        return names;
    }

    @Test
    public void cleanUpDropsOnlyEndedFileDownloadsWhoseFileIsGone() throws Exception {
        record(1, 12, 1, "done-gone.pdf", false);
        record(2, 12, 4, "cancelled-gone.zip", false);
        record(3, 12, 3, "running.iso", false);
        record(4, 12, 2, "paused.iso", false);
        record(5, 12, 1, "done-here.pdf", true);
        record(6, 12, 1, "", false);
        record(7, 13, 1, "page.mhtml", false);

        // Only records 1 and 2 qualify: type 12, state 1 or 4, and file missing. Record 3 is in
        // state 3 and record 4 in state 2, record 5's file exists, record 6 has no path, and
        // record 7 is type 13. The records that remain come back as ids 7, 6, 5, 4, 3, and a
        // second cleanup finds nothing.
        assertEquals(Arrays.asList("done-gone.pdf", "cancelled-gone.zip"),
                names(downloads.cleanUpDownloadFileItems().blockingFirst()));
        assertEquals(Arrays.asList("page.mhtml", "", "done-here.pdf", "paused.iso", "running.iso"),
                names(downloads.downloadItems().blockingFirst()));
        assertEquals(Arrays.asList(), downloads.cleanUpDownloadFileItems().blockingFirst());
    }

    @Test
    public void aPageThatCannotBeSavedLeavesLaterDownloadEventsFlowing() {
        List<String> seen = new ArrayList<>();
        // The error handler adds "error", so a failed stream ends the wait and then fails the
        // equality check instead of running out the clock.
        downloads.observeDownload().subscribe(item -> seen.add(item.getFileName()), error -> seen.add("error"));
        // No page has the id "no-such-page", so this save fails. The later loadingStarted event
        // must still arrive and be the only one seen.
        downloads.saveInstantWebPage("no-such-page", "https://example.org/a", "A");
        downloads.loadingStarted("https://example.org/b", "b.mhtml", "B");

        Launch.until(() -> seen.contains("b.mhtml") || seen.contains("error"));
        assertEquals(Arrays.asList("b.mhtml"), seen);
    }
}
