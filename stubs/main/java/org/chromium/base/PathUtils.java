// Stand-in for the Chromium engine (not served): keeps the suffix of the engine's data directory.
package org.chromium.base;

public class PathUtils {
    private static String sDataDirectorySuffix;

    public static void setPrivateDataDirectorySuffix(String suffix) {
        sDataDirectorySuffix = suffix;
    }
}
