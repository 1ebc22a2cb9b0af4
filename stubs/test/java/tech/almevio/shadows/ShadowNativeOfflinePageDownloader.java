// Stand-in for the engine's native half of NativeOfflinePageDownloader (not served): saves the page
// a web contents shows as an MHTML file in the downloader's folder. Nothing is rendered, so the
// saved page holds its title and address only.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.webview.download.NativeOfflinePageDownloader;
import tech.almevio.webview.download.OfflinePageDownloadErrorCodes;

/**
 * A save reports its start at once and its end (or an error code) on a later turn of the main
 * looper; meanwhile isDownloading is true for the page's URL.
 */
@Implements(NativeOfflinePageDownloader.class)
public class ShadowNativeOfflinePageDownloader {
    private static final String BOUNDARY = "----MultipartBoundary--";

    @RealObject
    private NativeOfflinePageDownloader downloader;
    private String directory;
    private final Set<String> saving = new HashSet<>();

    @Implementation
    protected long nativeInit(String directory) {
        this.directory = directory;
        return Natives.newPointer();
    }

    @Implementation
    protected void nativeDestroy(long pointer) {
        saving.clear();
    }

    @Implementation
    protected boolean nativeIsDownloading(long pointer, String url) {
        return saving.contains(url);
    }

    @Implementation
    protected void nativeSave(long pointer, WebContents webContents) {
        if (webContents == null) {
            error(null, OfflinePageDownloadErrorCodes.BAD_WEB_CONTENTS);
            return;
        }
        String url = webContents.getUrl();
        String title = webContents.getTitle();
        if (TextUtils.isEmpty(url)) {
            // No page is shown.
            error(url, OfflinePageDownloadErrorCodes.BAD_RENDER_VIEW_HOST);
            return;
        }
        File folder = new File(directory);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            error(url, OfflinePageDownloadErrorCodes.BAD_PATH_DIRECTORY);
            return;
        }
        String name = title.replaceAll("[^\\w.-]+", "_");
        File file = new File(folder, (name.isEmpty() ? "page" : name) + ".mhtml");
        if (file.exists()) {
            error(url, OfflinePageDownloadErrorCodes.FILE_ALREADY_EXISTS);
            return;
        }
        saving.add(url);
        report("downloadStarted", url, title, file.getPath());
        Natives.post(() -> {
            saving.remove(url);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(mhtml(url, title).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                file.delete();
                error(url, OfflinePageDownloadErrorCodes.BAD_PATH_DIRECTORY);
                return;
            }
            report("downloadFinished", url, title, file.getPath());
        });
    }

    private static String mhtml(String url, String title) {
        return "Snapshot-Content-Location: " + url + "\r\n"
                + "Subject: " + title + "\r\n"
                + "MIME-Version: 1.0\r\n"
                + "Content-Type: multipart/related; type=\"text/html\"; boundary=\"" + BOUNDARY + "\"\r\n\r\n"
                + "--" + BOUNDARY + "\r\n"
                + "Content-Type: text/html; charset=utf-8\r\n"
                + "Content-Location: " + url + "\r\n\r\n"
                + "<html><head><title>" + TextUtils.htmlEncode(title) + "</title></head><body></body></html>\r\n"
                + "--" + BOUNDARY + "--\r\n";
    }

    private void report(String method, String url, String title, String file) {
        ReflectionHelpers.callInstanceMethod(downloader, method,
                from(String.class, url), from(String.class, title), from(String.class, file));
    }

    private void error(String url, int code) {
        ReflectionHelpers.callInstanceMethod(downloader, "downloadErrorOccured",
                from(String.class, url), from(int.class, code));
    }
}
