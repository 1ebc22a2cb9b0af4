package tech.almevio.ui.screen.tabs.browser.webview;

import android.Manifest;

import tech.almevio.util.AndroidPermissionsUtils;

/**
 * Android permissions a page or screen can ask for, each with its permission string.
 */
public enum PermissionType {
    UNKNOWN(AndroidPermissionsUtils.UNKNOWN_PERMISSION),
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE);

    private final String type;

    PermissionType(String type) {
        this.type = type;
    }

    /**
     * UNKNOWN for a permission string with no constant here.
     */
    public static PermissionType fromString(String androidPermission) {
        for (PermissionType permissionType : values()) {
            if (permissionType.type.equals(androidPermission)) {
                return permissionType;
            }
        }
        return UNKNOWN;
    }

    public String getType() {
        return type;
    }
}
