/*
 * Robolectric tests of crash dump upload: each test writes minidumps (name.dmp) with optional
 * name.extras key=value text into the cache's "Crash Reports" folder, starts the app so it
 * schedules the upload job, and runs that job by hand against a local CrashServer. The server's
 * address reaches the job through a system property, set in setUp and cleared in tearDown so that
 * no test sees another's server. A good upload removes each dump and leaves nothing to send on the
 * next start. A stopped server makes the job ask for a reschedule and keep the dump, and an unset
 * address ends the job without reschedule but also keeps the dump.
 */
package tech.almevio.webview.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowJobService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tech.almevio.stubs.CrashServer;
import tech.almevio.testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class CrashUploadJobsTest {

    private CrashServer server;
    private File crashDir;

    @Before
    public void setUp() throws Exception {
        server = new CrashServer();
        server.start();
        // The property must stay set until the job runs; the second test clears it to see what the
        // job does with no address.
        System.setProperty(CrashServer.UPLOAD_URL_PROPERTY, server.url());
        crashDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Crash Reports");
        crashDir.mkdirs();
    }

    @After
    public void tearDown() {
        System.clearProperty(CrashServer.UPLOAD_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void dumpsAreUploadedOnStartAndNotSentAgain() throws Exception {
        // Only "first" gets extras, so the server sees one upload with form fields and one with
        // none.
        File first = dump("first", "ptype=browser\nver=60.0.7\n");
        File second = dump("second", null);

        Launch.start(Launch.launcherIntent(null));
        ShadowJobService job = runUploadJob();

        // Uploads may come in any order, so they are keyed by the file name of their minidump
        // part; a poll that times out gives null and fails the test at the put.
        Map<String, CrashServer.Upload> byName = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            CrashServer.Upload upload = server.uploads.poll(5, TimeUnit.SECONDS);
            byName.put(upload.fileNames.get("upload_file_minidump"), upload);
        }
        // dump() writes each dump's own name as its content, so the bytes "first" are the expected
        // minidump body.
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8),
                byName.get("first.dmp").files.get("upload_file_minidump"));
        // Each key=value line of the extras file arrives as one form field.
        assertEquals("60.0.7", byName.get("first.dmp").fields.get("ver"));
        assertEquals("browser", byName.get("first.dmp").fields.get("ptype"));
        assertTrue(byName.get("second.dmp").fields.isEmpty());
        Launch.until(job::getIsJobFinished);
        // No reschedule: both dumps were sent.
        assertFalse(job.getIsRescheduleNeeded());
        assertFalse(first.exists());
        assertFalse(second.exists());
        // A sent dump leaves a .up file behind, even though the .dmp is gone.
        assertTrue(new File(crashDir, "first.up").exists());

        // The next start finds nothing left to send.
        Launch.start(Launch.launcherIntent(null));
        Launch.until(runUploadJob()::getIsJobFinished);
        // A half-second poll coming back empty shows the second run made no upload.
        assertNull(server.uploads.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void dumpsStayWhenTheServerIsUnreachableOrUnset() throws Exception {
        File dump = dump("third", null);
        Launch.start(Launch.launcherIntent(null));

        // The server goes down after the app start, so the job's upload to the still-set address
        // fails.
        server.stop();
        ShadowJobService job = runUploadJob();
        Launch.until(job::getIsJobFinished);
        // A failed upload asks for a reschedule and keeps the dump to try again.
        assertTrue(job.getIsRescheduleNeeded());
        assertTrue(dump.exists());

        // With no address the job finishes without a reschedule and does not delete the dump.
        System.clearProperty(CrashServer.UPLOAD_URL_PROPERTY);
        job = runUploadJob();
        Launch.until(job::getIsJobFinished);
        assertFalse(job.getIsRescheduleNeeded());
        assertTrue(dump.exists());
    }

    private File dump(String name, String extras) throws Exception {
        // Writes name.dmp holding the bytes of the name, plus name.extras with the given text only
        // when extras is not null.
        File dump = new File(crashDir, name + ".dmp");
        Files.write(dump.toPath(), name.getBytes(StandardCharsets.UTF_8));
        if (extras != null) Files.write(new File(crashDir, name + ".extras").toPath(), extras.getBytes(StandardCharsets.UTF_8));
        return dump;
    }

    /** Runs the upload job the launcher scheduled, as the job scheduler does. */
    private ShadowJobService runUploadJob() throws Exception {
        // Exactly one job may be pending and it must be for MarlinMinidumpUploadJobService; a
        // second or different scheduled job fails the test here.
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo info = scheduler.getAllPendingJobs().get(0);
        assertEquals(MarlinMinidumpUploadJobService.class.getName(), info.getService().getClassName());
        MarlinMinidumpUploadJobService service = Robolectric.buildService(MarlinMinidumpUploadJobService.class).create().get();
        // Started directly with null parameters; true means the work goes on past onStartJob, so
        // callers wait on the shadow's finished flag before reading its reschedule flag.
        assertTrue(service.onStartJob(null));
        return Shadows.shadowOf(service);
    }
}
