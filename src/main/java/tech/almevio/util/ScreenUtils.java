/*
 * Reads screen sizes in pixels from the activity's default display and compares the full size with
 * the area the app may use.
 */
package tech.almevio.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public final class ScreenUtils {

    /**
     * Get real display height
     *
     */
    public static int getRealDisplayHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the area of system bars, so this is the full panel size rather than
        // the app's usable area.
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Get real display width
     *
     */
    public static int getRealDisplayWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Check if device has soft keys
     *
     */
    public static boolean hasSoftKeys(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        int displayWidth = metrics.widthPixels;
        // getMetrics leaves out the space a navigation bar takes, so a gap in either dimension
        // counts as soft keys; the width check covers a bar at the side in landscape. E.g. real
        // height 1920 against 1794 usable gives true.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
    }
}
