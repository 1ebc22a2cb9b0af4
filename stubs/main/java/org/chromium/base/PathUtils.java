// Stand-in for the Chromium engine (not served): engine data directory.
package org.chromium.base;

public class PathUtils {
    private static String sDataDirectorySuffix;

    public static void setPrivateDataDirectorySuffix(String suffix) {
        sDataDirectorySuffix = suffix;
    }
}
