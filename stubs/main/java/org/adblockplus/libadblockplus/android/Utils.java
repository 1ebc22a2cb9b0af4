// Stand-in for Adblock Plus for Android's Utils (not served): log tags only.
package org.adblockplus.libadblockplus.android;

public class Utils {
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
