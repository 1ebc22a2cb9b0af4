/*
 * Starts Chromium's native browser process and tells registered listeners whether it worked. One
 * lazily created instance holds a three-state result and a listener list. initNative starts the
 * browser asynchronously and launches a DevTools server on success, while initNativeSync blocks
 * and skips DevTools. Both end in initializationCompleted or initializationFailed, which set the
 * state and notify listeners. A failure to load the native library ends the whole process.
 */
package tech.almevio.webview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.CommandLine;
import org.chromium.base.ContentUriUtils;
import org.chromium.base.Log;
import org.chromium.base.ThreadUtils;
import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.library_loader.LibraryProcessType;
import org.chromium.base.library_loader.ProcessInitException;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.DevToolsServer;
import org.chromium.chrome.browser.FileProviderHelper;
import org.chromium.content.browser.BrowserStartupController;
import org.chromium.content.browser.DeviceUtils;

public class MarlinNativeInitializer {

    private static final String TAG = "MarlinNativeInitializer";


    private static final String DEV_TOOLS_SERVER_SOCKET_PREFIX = "chrome";
    private static final boolean START_GPU_PROCESS = true;
    private static DevToolsServer devToolsServer;
    private static MarlinNativeInitializer marlinNativeInitializer;

    private Boolean isInitialized; //three states: null - not finished, true - success, false - failed
    /**
     * Listeners stay here after being notified, so each later completion or failure call notifies
     * them again until they are removed.
     */
    private List<MarlinNativeInitializerResultListener> resultListeners;

    private MarlinNativeInitializer() {
        resultListeners = new ArrayList<>();
    }

    /**
     * The context argument is unused; the controller is looked up for the browser process type.
     */
    private BrowserStartupController getBrowserStartupController(Context context) {
        return BrowserStartupController.get(
                LibraryProcessType.PROCESS_BROWSER);
    }

    public static MarlinNativeInitializer getInstance() {
        if (marlinNativeInitializer == null) {
            marlinNativeInitializer = new MarlinNativeInitializer();
        }
        return marlinNativeInitializer;
    }

    private void startDevToolsServer() {
        // The server is created once and kept statically; its creation and enabling of remote
        // debugging run on the UI thread.
        if (devToolsServer == null) {
            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    devToolsServer = new DevToolsServer(DEV_TOOLS_SERVER_SOCKET_PREFIX);
                    devToolsServer.setRemoteDebuggingEnabled(true, DevToolsServer.Security.DEFAULT);
                }
            });
        }
    }

    public void addInitializationListener(MarlinNativeInitializerResultListener listener) {
        // While the result is pending the listener is queued; once it is known the listener is
        // called at once and not stored.
        if (isInitialized == null) {
            resultListeners.add(listener);
        } else if (isInitialized) {
            listener.onNativeInitializationSuccessful();
        } else {
            listener.onNativeInitializationFailed();
        }
    }

    public void initNative(Context context) {
        // After an earlier success this re-runs initializationCompleted, so queued listeners hear
        // again; a failed or pending state starts a new attempt.
        if (isInialized()) {
            initializationCompleted();
            return;
        }
        // The command line is set up only if nothing has done it yet, and the device-specific user
        // agent switch is added before native code starts.
        if (!CommandLine.isInitialized()) {
            ChromeApplication.initCommandLine(context);
        }
        DeviceUtils.addDeviceSpecificUserAgentSwitch(context);

        try {
            // The native library is loaded before browser processes start, with the GPU process
            // requested; a ProcessInitException is logged and the process exits with -1.
            LibraryLoader.get(LibraryProcessType.PROCESS_BROWSER).ensureInitialized();
            getBrowserStartupController(context).startBrowserProcessesAsync(
                    START_GPU_PROCESS, new BrowserStartupController.StartupCallback() {
                        @Override
                        public void onSuccess(boolean alreadyStarted) {
                            initializationCompleted();
                            startDevToolsServer();
                        }

                        @Override
                        public void onFailure() {
                            initializationFailed();
                        }
                    });
        } catch (ProcessInitException e) {
            Log.e(TAG, "Unable to load native library.", e);
            System.exit(-1);
            return;
        }
    }

    public void initNativeSync(Context context) {
        if (isInialized()) {
            initializationCompleted();
            return;
        }
        if (!CommandLine.isInitialized()) {
            ChromeApplication.initCommandLine(context);
        }
        DeviceUtils.addDeviceSpecificUserAgentSwitch(context);

        try {
            LibraryLoader.get(LibraryProcessType.PROCESS_BROWSER).ensureInitialized();
            // Blocks until startup returns, then completes directly; no DevTools server is started
            // on this path.
            getBrowserStartupController(context).startBrowserProcessesSync(false);
            initializationCompleted();
        } catch (ProcessInitException e) {
            Log.e(TAG, "Unable to load native library.", e);
            System.exit(-1);
            return;
        }
    }

    public void initializationCompleted() {
        isInitialized = true;
        ContentUriUtils.setFileProviderUtil(new FileProviderHelper());
        for (MarlinNativeInitializerResultListener listener : resultListeners) {
            listener.onNativeInitializationSuccessful();
        }
    }

    public void initializationFailed() {
        isInitialized = false;
        for (MarlinNativeInitializerResultListener listener : resultListeners) {
            listener.onNativeInitializationFailed();
        }
    }

    public Boolean isInialized() {
        // Only a recorded success counts; null and false both give false.
        return isInitialized != null && isInitialized;
    }

    public void removeInitializationListener(MarlinNativeInitializerResultListener listener) {
        resultListeners.remove(listener);
    }


    public interface MarlinNativeInitializerResultListener {

        void onNativeInitializationSuccessful();

        void onNativeInitializationFailed();
    }
}
