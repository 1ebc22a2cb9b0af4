package tech.almevio.ui.screen.tabs.browser.webview.contextmenu;

/**
 * The link menu's actions.
 */
public interface LinkContextMenuItemClickListener {
    void onOpenInNewTabClick(String url);

    void onCopyLinkClick(String link);

    void onCopyLinkTextClick(String linkText);

    /**
     * Gets the whole mailto: link.
     */
    void onSendMailClick(String email);
}
