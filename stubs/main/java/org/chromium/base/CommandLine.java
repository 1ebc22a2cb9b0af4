// Stand-in for the Chromium engine (not served): the engine's command line of switches.
package org.chromium.base;

import java.util.HashSet;
import java.util.Set;

public class CommandLine {
    private static CommandLine sInstance;

    private final Set<String> mSwitches = new HashSet<>();

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static void init() {
        sInstance = new CommandLine();
    }

    public static CommandLine getInstance() {
        return sInstance;
    }

    public void appendSwitch(String name) {
        mSwitches.add(name);
    }

    public boolean hasSwitch(String name) {
        return mSwitches.contains(name);
    }
}
