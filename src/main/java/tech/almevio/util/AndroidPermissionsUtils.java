/*
 * Checks and requests Android runtime permissions described by PermissionType values, each of
 * which gives its permission string through getType(). A value whose type equals
 * UNKNOWN_PERMISSION, in any letter case, is never reported as granted and is dropped before a
 * request is sent. Both request overloads share one conversion step. They differ only in whether
 * the activity or the fragment issues the request, which decides where the result for the request
 * code is delivered.
 */
package tech.almevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import tech.almevio.ui.screen.tabs.browser.webview.PermissionType;

public class AndroidPermissionsUtils {

    public static final String UNKNOWN_PERMISSION = "UNKNOWN";

    /**
     * Keeps the input order and skips unknown types, so a call with only unknown values gives an
     * empty array.
     */
    private static String[] toPermissionStrings(PermissionType... permissions) {
        ArrayList<String> permissionStrings = new ArrayList<>();
        for (PermissionType permissionType : permissions) {
            if (!UNKNOWN_PERMISSION.equalsIgnoreCase(permissionType.getType())) {
                permissionStrings.add(permissionType.getType());
            }
        }
        String[] result = new String[permissionStrings.size()];
        permissionStrings.toArray(result);
        return result;
    }

    public static boolean isPermissionGranted(Context context,
                                              PermissionType permissionType) {
        return !(UNKNOWN_PERMISSION.equalsIgnoreCase(permissionType.getType()) ||
                ContextCompat.checkSelfPermission(context, permissionType.getType()) != PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermission(Activity activity,
                                         @AndroidPermissionRequestIds int requestCode,
                                         PermissionType... permissions) {
        ActivityCompat.requestPermissions(activity, toPermissionStrings(permissions), requestCode);
    }

    public static void requestPermission(Fragment fragment,
                                         @AndroidPermissionRequestIds int requestCode,
                                         PermissionType... permissions) {
        fragment.requestPermissions(toPermissionStrings(permissions), requestCode);
    }
}
