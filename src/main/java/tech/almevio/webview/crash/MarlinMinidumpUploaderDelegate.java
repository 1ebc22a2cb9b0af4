package tech.almevio.webview.crash;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

import tech.almevio.webview.errors.minidump_uploader.MinidumpUploaderDelegate;

/**
 * Crash files live in the app cache directory. Upload starts at once, with no preparation step.
 */
@TargetApi(Build.VERSION_CODES.M)
class MarlinMinidumpUploaderDelegate implements MinidumpUploaderDelegate {
    private final Context mContext;

    MarlinMinidumpUploaderDelegate(Context context) {
        mContext = context;
    }

    /**
     * @return Directory where crash files desired for upload should be stored.
     */
    @Override
    public File getCrashParentDir() {
        // Same directory on every call for a given context.
        return mContext.getCacheDir();
    }

    /**
     * This is called to do any work that may be needed before upload can happen.
     * @param continuation Upload operation will be done if this Runnable is run.
     */
    @Override
    public void prepareToUploadMinidumps(Runnable continuation) {
        // No preparation needed.
        continuation.run();
    }
}
