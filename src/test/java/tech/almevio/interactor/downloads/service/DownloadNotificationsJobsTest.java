package tech.almevio.interactor.downloads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.shadows.ShadowNativeMarlinDownloadManagerService;
import tech.almevio.testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationsJobsTest {

    private final List<Service> services = new ArrayList<>();
    private final Set<String> foregroundSeen = new HashSet<>();
    private DownloadRepository repository;
    private NotificationManager manager;

    @Before
    public void setUp() {
        Launch.app(null);
        // A page's download runs in a browser tab, whose presenter holds the download repository.
        repository = App.getApp().getAppComponent().downloadRepository();
        manager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void downloadsShowProgressThenCompletionThatOpensTheDownloadsList() throws Exception {
        ShadowNativeMarlinDownloadManagerService.startDownload(source("report.pdf", 300_000));
        // Each record's id is the time of its download's first event: as on a network, they don't share a millisecond.
        runAsHost(() -> !foregroundSeen.isEmpty());
        Thread.sleep(2);
        ShadowNativeMarlinDownloadManagerService.startDownload(source("photo.jpg", 150_000));
        runAsHost(() -> Shadows.shadowOf(manager).size() == 2 && Shadows.shadowOf(services.get(0)).isForegroundStopped());

        // One service shows the first download's progress in the foreground and leaves it when all are done.
        assertEquals(1, services.size());
        assertTrue(foregroundSeen.contains("Downloading report.pdf"));
        List<String> done = new ArrayList<>();
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            assertEquals("Download complete", n.extras.getString(Notification.EXTRA_TITLE));
            done.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        Collections.sort(done);
        assertEquals(Arrays.asList("photo.jpg", "report.pdf"), done);

        // Tapping one opens the downloads list with both files.
        Activity shown = Launch.start(Shadows.shadowOf(Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        Launch.idle(1000);
        RecyclerView list = shown.findViewById(R.id.downloads_recycler_view);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            listed.add(((TextView) list.getChildAt(i).findViewById(R.id.download_file_item_name)).getText().toString());
        }
        Collections.sort(listed);
        assertEquals(done, listed);
    }

    @Test
    public void cancelledDownloadLosesItsNotificationAndAnEmptyRestartShowsNothing() throws Exception {
        List<DownloadItem> updates = new ArrayList<>();
        repository.observeDownload().subscribe(updates::add);
        ShadowNativeMarlinDownloadManagerService.startDownload(source("disk.iso", 20_000_000));
        runAsHost(() -> !foregroundSeen.isEmpty());

        // Deleting it from the downloads list while it runs cancels it in the engine.
        repository.deleteDownloadFile(updates.get(updates.size() - 1)).subscribe();
        runAsHost(() -> Shadows.shadowOf(services.get(0)).isForegroundStopped());
        assertEquals(0, Shadows.shadowOf(manager).size());

        // The system restarts the sticky service without an intent; an intent without an item is ignored too.
        assertEquals(Service.START_NOT_STICKY, services.get(0).onStartCommand(null, 0, 2));
        assertEquals(Service.START_NOT_STICKY, services.get(0).onStartCommand(new Intent(), 0, 3));
        assertEquals(0, Shadows.shadowOf(manager).size());
    }

    private static String source(String name, int size) throws Exception {
        File file = new File(App.getApp().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.toURI().toString();
    }

    /**
     * Runs the main looper task by task (up to 10 s) until {@code done}, creating and starting the notifications
     * service as soon as the app starts it, as the system does.
     */
    private void runAsHost(BooleanSupplier done) {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            if (!looper.isIdle()) looper.runOneTask();
            else Thread.yield();
            Intent intent;
            while ((intent = Shadows.shadowOf(App.getApp()).getNextStartedService()) != null) {
                if (!intent.getComponent().getClassName().equals(DownloadNotificationsService.class.getName())) continue;
                if (services.isEmpty()) {
                    // Not create(): that would run the main looper on before this start command.
                    services.add(Robolectric.buildService(DownloadNotificationsService.class, intent).get());
                    services.get(0).onCreate();
                }
                services.get(0).onStartCommand(intent, 0, 1);
            }
            Notification foreground = services.isEmpty() ? null
                    : Shadows.shadowOf(services.get(0)).getLastForegroundNotification();
            if (foreground != null) {
                foregroundSeen.add(foreground.extras.getString(Notification.EXTRA_TITLE) + " "
                        + foreground.extras.getString(Notification.EXTRA_TEXT));
            }
            if (!services.isEmpty() && done.getAsBoolean()) return;
        }
        throw new AssertionError("Not done in 10 s");
    }
}
