/*
 * Checks that a download whose connection drops partway is kept paused and later finished by the
 * resumption job. setUp starts the app, records every update the download repository emits as a
 * "name state" string, and opens a loopback HTTP server. The test serves a file that breaks on the
 * first request and succeeds on the second, starts the download through the shadowed download
 * service, then checks the order of states, the request count, the bytes on disk and the stored
 * record.
 */
package tech.almevio.domain.downloads.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.chrome.browser.download.DownloadInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.shadows.ShadowNativeMarlinDownloadManagerService;
import tech.almevio.testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class DownloadsResumptionJobsTest {

    private final List<String> states = new ArrayList<>();
    private DownloadRepository repository;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Launch.app(null);
        // A page's download runs in a browser tab, whose presenter holds the download repository.
        repository = App.getApp().getAppComponent().downloadRepository();
        // Subscribing before any download starts puts every update in states in arrival order, so
        // indexOf can compare positions; entries read like "video.mp4 2".
        repository.observeDownload().subscribe(item -> states.add(item.getFileName() + " " + item.getItemState()));
        // Port 0 lets the system choose a free port, read back later through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void interruptedDownloadIsKeptPausedAndResumedByTheJob() throws Exception {
        // Each byte is its index cut to a byte (0, 1, ..., 255, 0, ...), so a resumed file joined
        // at the wrong offset fails the final assertArrayEquals.
        byte[] content = new byte[400_000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/video.mp4", exchange -> {
            if (requests.incrementAndGet() == 1) {
                // The connection drops after the first part.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(content, 0, 100_000);
                exchange.getResponseBody().flush();
                throw new RuntimeException("connection lost");
            }
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        String path = ShadowNativeMarlinDownloadManagerService.startDownload(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4");

        // Waiting for state 1 covers the drop, the pause and the retry; the lines after it check
        // the order the states came in.
        Launch.until(() -> states.contains("video.mp4 1"));
        int paused = states.indexOf("video.mp4 2");
        // paused > 0 also requires some update before state 2, and the message prints the whole
        // list on failure.
        assertTrue(states.toString(), paused > 0);
        assertTrue(states.subList(paused, states.size()).contains("video.mp4 3"));
        // Exactly two requests: the cut one and a single full retry.
        assertEquals(2, requests.get());
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
        assertEquals(1, stored("video.mp4").getItemState());
    }

    /**
     * Returns null when no stored record has the name, so the caller's getItemState would then
     * throw.
     */
    private DownloadItem stored(String fileName) {
        for (DownloadItem item : repository.downloadItems().blockingFirst()) {
            if (fileName.equals(item.getFileName())) return item;
        }
        return null;
    }
}
