package tech.almevio.app.log;

import timber.log.Timber;

public final class Trace {

    private Trace() {
    }

    /**
     * Passes the format and arguments through unchanged to Timber.d.
     */
    public static void logEvent(String format, Object... args) {
        Timber.d(format, args);
    }

}
