/*
 * Stub that only logs an event instead of opening developer settings.
 */
package tech.almevio.devsettings;

import android.content.Context;

import tech.almevio.app.log.Trace;

public class DevSettingsActivity {

    public static void startDevSettings(Context context) {
        Trace.logEvent("Attempt to launch dev settings from release version");
    }
}
