// Stand-in for the engine's native side (not served): what the native-method shadows share.
package tech.almevio.shadows;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

final class Natives {
    private static final AtomicLong lastPointer = new AtomicLong();

    private Natives() {
    }

    /** A fresh nonzero handle, as native code hands out pointers to its objects. */
    static long newPointer() {
        return lastPointer.incrementAndGet();
    }

    /** Runs task later on the main (UI) thread, where native calls back into Java. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
