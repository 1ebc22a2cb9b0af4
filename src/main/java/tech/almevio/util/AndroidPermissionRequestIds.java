/*
 * Request codes passed with Android runtime permission requests.
 */
package tech.almevio.util;

public @interface AndroidPermissionRequestIds {

    int PERMISSION_LOCATION_REQUEST_ID = 111;
    int READ_EXTERNAL_STORAGE_REQUEST_ID = 112;
}
