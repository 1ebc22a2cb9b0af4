package tech.almevio.util;

import android.os.Build;

/**
 * If specific methods can be executed for some APIs
 * this class contains APIs information so a caller can check if can execute this methods
 *
 */

public final class SdkUtils {

    private SdkUtils() {}

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLollipopOrLower() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
