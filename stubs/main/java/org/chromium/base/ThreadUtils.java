// Stand-in for the Chromium engine (not served): posts work to the main looper.
package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void postOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean runningOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
