// Stand-in for the Chromium engine (not served): browser process start-up.
package org.chromium.content.browser;

import android.os.Handler;
import android.os.Looper;

import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.library_loader.ProcessInitException;

/** The browser process is plain Java here; starting it needs only the loaded LibraryLoader. */
public class BrowserStartupController {
    public interface StartupCallback {
        void onSuccess(boolean alreadyStarted);

        void onFailure();
    }

    private static BrowserStartupController sInstance;

    private final int mProcessType;
    private boolean mStarted;

    private BrowserStartupController(int processType) {
        mProcessType = processType;
    }

    public static BrowserStartupController get(int processType) {
        if (sInstance == null) sInstance = new BrowserStartupController(processType);
        return sInstance;
    }

    /** Success is reported on the main looper. */
    public void startBrowserProcessesAsync(boolean startGpuProcess, StartupCallback callback)
            throws ProcessInitException {
        boolean alreadyStarted = mStarted;
        startBrowserProcessesSync(false);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(alreadyStarted));
    }

    /** Fails while the engine's library is not loaded. */
    public void startBrowserProcessesSync(boolean singleProcess) throws ProcessInitException {
        if (!LibraryLoader.get(mProcessType).isInitialized()) throw new ProcessInitException();
        mStarted = true;
    }
}
