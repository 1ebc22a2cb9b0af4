package tech.almevio.ui.base.proxy;

/**
 * Receives the permission request results that the host screen gets.
 */
public interface RequestPermissionProxy {

    void handlePermission(int requestCode, String[] permissions, int[] grantResults);
}
