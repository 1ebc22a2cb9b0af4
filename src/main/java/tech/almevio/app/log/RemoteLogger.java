/*
 * Static wrappers over Crashlytics for breadcrumb messages, exceptions and custom string keys.
 * Each wrapper catches and discards what its Crashlytics call throws: any Exception, or any
 * Throwable in the case of logError.
 */
package tech.almevio.app.log;

import com.crashlytics.android.Crashlytics;

import tech.almevio.ui.util.TextUtils;

public class RemoteLogger{
    public static void logMessage(String message) {
        try {
            final Crashlytics crashlytics = Crashlytics.getInstance();
            // Skips logging when there is no Crashlytics instance or TextUtils reports the message
            // empty.
            if (crashlytics == null || TextUtils.isEmpty(message)) return;
            Crashlytics.log(message);
        } catch (Exception ignore) {

        }
    }

    public static void logError(Throwable throwable){
        try{
            Crashlytics.logException(throwable);
        } catch(Throwable ignored){

        }
    }

    public static void setCustomKey(String key, String value) {
        try {
            Crashlytics.setString(key, value);
        } catch (Exception ignore) {
        }
    }
}
