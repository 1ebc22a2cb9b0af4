package tech.almevio.webview.errors.minidump_uploader;

import java.io.File;

/**
 * Uploads the minidumps ("*.dmp") in the delegate's crash folder one by one on a worker thread,
 * each with its extras file ("*.extras", same base name). The callback asks for a retry when any
 * upload failed.
 */
public class MinidumpUploaderImpl implements MinidumpUploader {

    /**
     * The crash folder's name inside the delegate's crash parent directory.
     */
    public static final String CRASH_DIR_NAME = "Crash Reports";

    private final MinidumpUploaderDelegate delegate;
    private volatile boolean cancelled;

    public MinidumpUploaderImpl(MinidumpUploaderDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uploadAllMinidumps(final UploadsFinishedCallback callback) {
        delegate.prepareToUploadMinidumps(() -> new Thread(() -> {
            boolean failed = false;
            File crashDir = new File(delegate.getCrashParentDir(), CRASH_DIR_NAME);
            File[] minidumps = crashDir.listFiles((dir, name) -> name.endsWith(".dmp"));
            if (minidumps != null) {
                for (File minidump : minidumps) {
                    if (cancelled) {
                        return;
                    }
                    String base = minidump.getName().substring(0, minidump.getName().length() - 4);
                    File extras = new File(crashDir, base + ".extras");
                    try {
                        int result = MinidumpUploadCallableFactory
                                .createMinidumpUploadCallable(minidump, extras).call();
                        failed |= result == MinidumpUploadCallable.UPLOAD_FAILURE;
                    } catch (Exception e) {
                        failed = true;
                    }
                }
            }
            callback.uploadsFinished(failed);
        }, "MinidumpUploader").start());
    }

    @Override
    public boolean cancelUploads() {
        cancelled = true;
        return true;
    }
}
