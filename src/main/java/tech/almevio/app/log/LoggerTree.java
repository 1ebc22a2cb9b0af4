/*
 * Timber tree that prints every message through the debug tree and also forwards messages at or
 * above a minimum priority to the remote logger. It also sends attached throwables at error
 * priority or above.
 */
package tech.almevio.app.log;

import timber.log.Timber;

public class LoggerTree extends Timber.DebugTree {
    private final int minLevel;

    // 3 is the android.util.Log DEBUG priority
    public LoggerTree() {
        this(3);
    }

    private LoggerTree(int _minLevel) {
        this.minLevel = _minLevel;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        super.log(priority, tag, message, t);
        try {
            if (priority >= minLevel) {
                // For tag "Main" and message "ready", the remote logger receives "Main: ready".
                RemoteLogger.logMessage(String.format("%s: %s", tag, message));
                // 6 is the android.util.Log ERROR priority
                if (t != null && priority >= 6) {
                    RemoteLogger.logError(t);
                }
            }
        } catch (Exception e) {
            // An Exception from remote logging is reported locally with the original throwable, so
            // it does not escape log().
            super.log(priority, tag, "Remote logger error", t);
        }
    }
}
