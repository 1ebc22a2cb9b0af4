// Stand-in for the engine's download manager, the native half of NativeMarlinDownloadManagerService
// (not served): fetches a URL (file:, http:, https:) into the Download folder, one chunk per turn of
// the main looper, and reports each step to DownloadController's registered service.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.os.Environment;
import android.os.SystemClock;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.chrome.browser.download.DownloadInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.webview.download.NativeMarlinDownloadManagerService;

@Implements(NativeMarlinDownloadManagerService.class)
public class ShadowNativeMarlinDownloadManagerService {
    private static final int CHUNK_SIZE = 64 * 1024;
    /** Downloads not yet completed or cancelled, by guid. */
    private static final Map<String, Download> downloads = new HashMap<>();

    @RealObject
    private NativeMarlinDownloadManagerService service;

    /** Starts downloading url into the Download folder and returns the file's path. */
    public static String startDownload(String url) {
        // The public Download folder, named as on a device (Robolectric puts its own elsewhere).
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        String name = URLUtil.guessFileName(url, null, null);
        File file = new File(folder, name);
        for (int i = 1; file.exists(); i++) {
            int dot = name.lastIndexOf('.');
            file = new File(folder, dot < 0 ? name + " (" + i + ")"
                    : name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
        }
        Download download = new Download(url, file);
        downloads.put(download.guid, download);
        download.go();
        return file.getPath();
    }

    @Implementation
    protected long nativeInit() {
        return Natives.newPointer();
    }

    @Implementation
    protected void nativeCancelDownload(long pointer, String guid) {
        // The engine does the work on its own thread, whichever thread the app calls from.
        Natives.post(() -> {
            Download download = downloads.remove(guid);
            if (download != null) download.cancel();
        });
    }

    @Implementation
    protected void nativePauseDownload(long pointer, String guid) {
        Natives.post(() -> {
            Download download = downloads.get(guid);
            if (download != null) download.stop();
        });
    }

    @Implementation
    protected void nativeResumeDownload(long pointer, String guid) {
        Natives.post(() -> {
            Download download = downloads.get(guid);
            if (download != null) download.go();
            ReflectionHelpers.callInstanceMethod(service, download != null ? "onResumptionSucceed" : "onResumptionFailed",
                    from(String.class, guid));
        });
    }

    @Resetter
    public static void reset() {
        for (Download download : downloads.values()) download.stop();
        downloads.clear();
    }

    private static final class Download implements Runnable {
        final String guid = UUID.randomUUID().toString();
        final String url;
        final File file;
        long totalBytes = -1;
        long receivedBytes;
        /** When the current run started and how many bytes were there then, for the time left. */
        long runStart;
        long runStartBytes;
        boolean running;
        InputStream in;
        OutputStream out;

        Download(String url, File file) {
            this.url = url;
            this.file = file;
        }

        void go() {
            if (running) return;
            running = true;
            Natives.post(this);
        }

        /** Pausing reports nothing; the app marks the download paused itself. */
        void stop() {
            running = false;
            close();
        }

        void cancel() {
            stop();
            file.delete();
            DownloadController.onDownloadCancelled(info());
        }

        @Override
        public void run() {
            if (!running) return;
            try {
                if (in == null) open();
                byte[] buffer = new byte[CHUNK_SIZE];
                int read = in.read(buffer);
                if (read < 0) {
                    stop();
                    downloads.remove(guid);
                    totalBytes = receivedBytes;
                    DownloadController.onDownloadCompleted(info());
                    return;
                }
                out.write(buffer, 0, read);
                receivedBytes += read;
                DownloadController.onDownloadUpdated(info());
                Natives.post(this);
            } catch (IOException e) {
                stop();
                DownloadController.onDownloadInterrupted(info(), true);
            }
        }

        /** Goes on from receivedBytes: asks an HTTP server for the rest, or skips what is on disk. */
        private void open() throws IOException {
            URLConnection connection = new URL(url).openConnection();
            if (receivedBytes > 0) connection.setRequestProperty("Range", "bytes=" + receivedBytes + "-");
            in = connection.getInputStream();
            boolean partial = connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long length = connection.getContentLengthLong();
            if (!partial) {
                for (long skipped = 0; skipped < receivedBytes; ) {
                    long n = in.skip(receivedBytes - skipped);
                    if (n <= 0) throw new IOException("Source shorter than the part already downloaded");
                    skipped += n;
                }
            }
            totalBytes = length < 0 ? -1 : partial ? receivedBytes + length : length;
            out = new FileOutputStream(file, receivedBytes > 0);
            runStart = SystemClock.uptimeMillis();
            runStartBytes = receivedBytes;
        }

        private void close() {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
                // Nothing more is read or written.
            }
            in = null;
            out = null;
        }

        private DownloadInfo info() {
            long runBytes = receivedBytes - runStartBytes;
            long timeRemaining = totalBytes < 0 || runBytes <= 0 ? -1
                    : (totalBytes - receivedBytes) * (SystemClock.uptimeMillis() - runStart) / runBytes;
            return new DownloadInfo(guid, file.getName(), file.getPath(), Math.max(totalBytes, 0), receivedBytes,
                    timeRemaining, true);
        }
    }
}
