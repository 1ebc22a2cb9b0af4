/*
 * Holds format strings that log when a named screen resumes or pauses.
 */
package tech.almevio.app.log;

public class LogConstants {
    public static final String LOG_SCREEN_RESUME_FORMAT = "Screen %s onResume";
    public static final String LOG_SCREEN_PAUSE_FORMAT = "Screen %s onPause";
}
