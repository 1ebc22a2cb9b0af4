package tech.almevio.webview.errors.minidump_uploader;

import java.io.File;

/**
 * What the uploader needs from its host: where the crash folder lives, and any work to run before
 * uploading.
 */
public interface MinidumpUploaderDelegate {
    /**
     * The directory that holds the crash folder.
     */
    File getCrashParentDir();

    /**
     * Runs the continuation when uploading may start.
     */
    void prepareToUploadMinidumps(Runnable continuation);
}
