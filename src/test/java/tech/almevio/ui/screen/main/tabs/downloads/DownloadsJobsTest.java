/*
 * Robolectric tests of the downloads screen, driving downloads through a shadow of the engine's
 * download manager and reading what the download repository records. setUp calls Launch.newProcess
 * and Launch.clearStore, removes every DownloadItem from Realm and moves the external storage root
 * to the parent of the public Download folder. download() makes files one at a time and waits for
 * each record; stored() gives the recorded file names the tests compare with the screen. The tests
 * cover the completion notification, opening files and saved pages, swipe with undo, multi-select
 * and files deleted outside the app.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tech.almevio.ui.screen.main.tabs.TabLists.*;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.interactor.downloads.service.DownloadNotificationsService;
import tech.almevio.shadows.ShadowNativeMarlinDownloadManagerService;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsJobsTest {
    private static final String RECIPES = "https://recipes.example/";
    private static final String WEATHER = "https://weather.example/";
    private DownloadRepository downloads;

    @Before
    public void setUp() {
        Launch.newProcess();
        // The browser tab's presenter holds this repository, which records the engine's downloads.
        downloads = App.getApp().getAppComponent().downloadRepository();
        Launch.clearStore();
        // Removing every DownloadItem record makes stored() start empty, so the counts in
        // download() begin at zero.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(DownloadItem.class));
        // As on a device, the public Download folder lies in the external storage root (the viewer's file provider
        // shares that root).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    /** Downloads files of the given names from a page one after another, as the engine does. */
    private List<File> download(String... names) throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : names) {
            // Each source is a 2000-byte file of zeros in the cache directory, handed to the
            // shadow as a file URI.
            File source = new File(App.getApp().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(source)) {
                out.write(new byte[2000]);
            }
            // The count is taken before the start, so the wait below ends only once this
            // download's record is added and downloads happen strictly one after another.
            int count = stored().size();
            // startDownload returns the path of the downloaded file, kept so tests can check it on
            // disk.
            files.add(new File(ShadowNativeMarlinDownloadManagerService.startDownload(source.toURI().toString())));
            Launch.until(() -> stored().size() > count);
        }
        idle();
        return files;
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        // Records hold a path; only the last name part is compared, e.g. report.pdf.
        for (DownloadItem item : downloads.downloadItems().blockingFirst()) names.add(new File(item.getFileName()).getName());
        return names;
    }

    @Test
    public void notificationOpensFilesAndPagesThatOpenOrGoWithUndo() throws Exception {
        openTabs(WEATHER, RECIPES);
        MainActivity main = start();
        // The save-page button saves the page on screen, RECIPES, the tab opened last; it shows
        // later under saved pages.
        tap(main.findViewById(R.id.menu_save_page_button));
        download("report.pdf");
        File photo = download("photo.jpg").get(0);

        // The system runs the notifications service the downloads started; tapping the completed download's
        // notification brings the running app to its downloads.
        DownloadNotificationsService service = Robolectric.buildService(DownloadNotificationsService.class).get();
        // buildService(...).get() does not run the lifecycle, so onCreate is called here by hand
        // before any start command.
        service.onCreate();
        // Every service start the app asked for is replayed in order until none is left, each with
        // start id 1.
        for (Intent started; (started = Shadows.shadowOf(App.getApp()).getNextStartedService()) != null; ) {
            service.onStartCommand(started, 0, 1);
        }
        NotificationManager manager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent is unpacked to the intent it wraps and handed to the
        // running activity as a new intent.
        new Instrumentation().callActivityOnNewIntent(main, Shadows.shadowOf(done.contentIntent).getSavedIntent());
        idle();
        RecyclerView list = main.findViewById(R.id.downloads_recycler_view);
        eventually(true, () -> list.isShown());
        eventually(Arrays.asList("report.pdf", "photo.jpg"), () -> texts(list, R.id.download_file_item_name));

        open(row(list, R.id.download_file_item_name, "report.pdf"));
        Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // Opening a row starts a viewer with ACTION_VIEW and a type matching the .pdf file.
        assertEquals("application/pdf", viewer.getType());

        swipeAway(row(list, R.id.download_file_item_name, "photo.jpg"));
        eventually("photo.jpg deleted", () -> snackBarText(main));
        undo(main);
        eventually(Arrays.asList("report.pdf", "photo.jpg"), () -> texts(list, R.id.download_file_item_name));
        swipeAway(row(list, R.id.download_file_item_name, "photo.jpg"));
        waitOutSnackBar();
        eventually(Arrays.asList("report.pdf"), () -> texts(list, R.id.download_file_item_name));
        // Only after the undo time runs out is the file removed from disk.
        eventually(false, () -> photo.exists());

        // The second tab of the downloads tab bar lists saved pages by address.
        selectTab(main, R.id.downloads_tab_layout, 1);
        eventually(Arrays.asList(RECIPES), () -> texts(list, R.id.download_page_item_url));
        // WEATHER is opened first so the browser shows another page before the saved RECIPES page
        // is opened.
        tap(main.findViewById(R.id.all_tab_item));
        open(row((RecyclerView) main.findViewById(R.id.tabs_recycler_view), R.id.link_item_title, WEATHER));
        showTabList(main);
        tap(main.findViewById(R.id.downloads_tab_item));
        selectTab(main, R.id.downloads_tab_layout, 1);
        RecyclerView list2 = main.findViewById(R.id.downloads_recycler_view);
        open(row(list2, R.id.download_page_item_url, RECIPES));
        eventually(true, () -> shows(main.findViewById(R.id.browser_container), "recipes.example"));

        // The saved page's path is read while its record still exists.
        File page = new File(downloads.getDownloadedPageByUrl(RECIPES).blockingFirst().getFileName());
        showTabList(main);
        tap(main.findViewById(R.id.downloads_tab_item));
        selectTab(main, R.id.downloads_tab_layout, 1);
        RecyclerView list3 = main.findViewById(R.id.downloads_recycler_view);
        swipeAway(row(list3, R.id.download_page_item_url, RECIPES));
        eventually("Saved page deleted", () -> snackBarText(main));
        waitOutSnackBar();
        eventually(false, () -> page.exists());
        eventually(Arrays.asList("report.pdf"), () -> stored());
    }

    @Test
    public void filesGoneFromDiskDropOnReturnAndSelectedOnesGoTogetherAndSearchFilters() throws Exception {
        openTabs(RECIPES);
        MainActivity main = start();
        // Thirteen files make the list long enough for the search field to show.
        List<File> files = download("f00.bin", "f01.bin", "f02.bin", "f03.bin", "f04.bin", "f05.bin", "f06.bin",
                "f07.bin", "f08.bin", "f09.bin", "f10.bin", "f11.bin", "report.pdf");
        showTabList(main);
        tap(main.findViewById(R.id.downloads_tab_item));
        RecyclerView list = main.findViewById(R.id.downloads_recycler_view);
        search(list, main, "REPORT");
        eventually(Arrays.asList("report.pdf"), () -> texts(list, R.id.download_file_item_name));
        tap(main.findViewById(R.id.recycler_search_view_clear_button));
        eventually(13, () -> list.getAdapter().getItemCount());

        // The user deletes a file with another app, then comes back.
        assertTrue(files.get(0).delete());
        Instrumentation host = new Instrumentation();
        // Pause then resume stands for leaving the app and coming back; on return the missing
        // file's row and its record drop.
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        idle();
        eventually(12, () -> list.getAdapter().getItemCount());
        eventually(false, () -> stored().contains("f00.bin"));

        // Unticking the only selected row and deleting deletes nothing.
        longPress(row(list, R.id.download_file_item_name, "f01.bin"));
        // Ticking the row the long press selected unticks it, so this delete removes nothing.
        check(row(list, R.id.download_file_item_name, "f01.bin"));
        deleteSelected(main);
        eventually(12, () -> list.getAdapter().getItemCount());
        check(row(list, R.id.download_file_item_name, "f01.bin"));
        check(row(list, R.id.download_file_item_name, "f02.bin"));
        deleteSelected(main);
        // f01 and f02 go together: 12 - 2 = 10 rows, with both records and both files gone.
        eventually(10, () -> list.getAdapter().getItemCount());
        eventually(false, () -> stored().contains("f01.bin") || stored().contains("f02.bin"));
        eventually(false, () -> files.get(1).exists() || files.get(2).exists());
    }
}
