// Stand-in for Facebook app events (not served): keeps the logged events in memory; nothing leaves the machine.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    /** Every event any logger logged: name and parameters (null when none). */
    public static final List<Pair<String, Bundle>> LOGGED = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        LOGGED.add(Pair.create(eventName, parameters));
    }
}
