// Stand-in for Crashlytics (not served): keeps what is logged in memory; nothing leaves the machine.
package com.crashlytics.android;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public static final List<String> LOGS = new CopyOnWriteArrayList<>();
    public static final List<Throwable> EXCEPTIONS = new CopyOnWriteArrayList<>();
    public static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void log(String message) {
        LOGS.add(message);
    }

    public static void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    /**
     * A null key or value throws here, as ConcurrentHashMap rejects nulls; Crashlytics itself
     * stores a null value as an empty string.
     */
    public static void setString(String key, String value) {
        KEYS.put(key, value);
    }
}
