// Stand-in for the Chromium engine (not served): content settings and permissions.
package org.chromium.chrome.browser.preferences;

import android.Manifest;

public class PrefServiceBridge {
    /** Content setting types that need Android permissions. */
    public static final int CONTENT_SETTINGS_TYPE_GEOLOCATION = 5;
    public static final int CONTENT_SETTINGS_TYPE_MEDIASTREAM_MIC = 12;
    public static final int CONTENT_SETTINGS_TYPE_MEDIASTREAM_CAMERA = 13;

    public static String[] getAndroidPermissionsForContentSetting(int contentSettingType) {
        switch (contentSettingType) {
            case CONTENT_SETTINGS_TYPE_GEOLOCATION:
                return new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            case CONTENT_SETTINGS_TYPE_MEDIASTREAM_MIC:
                return new String[] {Manifest.permission.RECORD_AUDIO};
            case CONTENT_SETTINGS_TYPE_MEDIASTREAM_CAMERA:
                return new String[] {Manifest.permission.CAMERA};
            default:
                return new String[0];
        }
    }
}
