// Stand-in for Crashlytics Answers (not served): keeps the logged events in memory; nothing leaves the machine.
package com.crashlytics.android.answers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public final List<CustomEvent> events = new CopyOnWriteArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}
