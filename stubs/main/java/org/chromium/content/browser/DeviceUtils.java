// Stand-in for the Chromium engine (not served): phones ask for the mobile user agent.
package org.chromium.content.browser;

import android.content.Context;

import org.chromium.base.CommandLine;

public class DeviceUtils {
    private static final int MINIMUM_TABLET_WIDTH_DP = 600;

    public static void addDeviceSpecificUserAgentSwitch(Context context) {
        if (context.getResources().getConfiguration().smallestScreenWidthDp < MINIMUM_TABLET_WIDTH_DP) {
            CommandLine.getInstance().appendSwitch("use-mobile-user-agent");
        }
    }
}
