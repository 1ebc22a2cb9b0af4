package tech.almevio.ui.screen.tabs.browser.webview.contextmenu;

/**
 * Shows and closes the menu for a long-pressed link.
 */
public interface LinkContextMenuListener {
    void onShowLinkDialog(String linkUrl, String linkText);

    void onHideContextMenu();
}
