package tech.almevio.ui.screen.tabs.browser.webview;

/**
 * Told when the current page asks for a permission.
 */
public interface PermissionRequestsListener {
    void permissionRequested(PermissionType permissionType);
}
