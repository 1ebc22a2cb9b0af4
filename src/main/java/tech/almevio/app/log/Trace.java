package tech.almevio.app.log;

import e.a.a_2;

public final class Trace {

    private Trace() {
    }

    /**
     * Passes the format and arguments through unchanged to a_2.a.
     */
    public static void logEvent(String format, Object... args) {
        a_2.a(format, args);
    }

}
