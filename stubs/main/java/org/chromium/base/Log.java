// Stand-in for the Chromium engine (not served): logging, written to android.util.Log.
package org.chromium.base;

public class Log {
    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
