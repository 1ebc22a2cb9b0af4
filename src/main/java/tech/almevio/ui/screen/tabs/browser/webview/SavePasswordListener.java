package tech.almevio.ui.screen.tabs.browser.webview;

/**
 * Asked to confirm saving the password entered on the page at the URL.
 */
public interface SavePasswordListener {
    void onSavePasswordConfirm(String url);
}
