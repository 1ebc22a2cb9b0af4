/*
 * Callback that the context-menu helper invokes to display a menu for the given page content and
 * menu parameters.
 */
package tech.almevio.context_menu;

import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.content.browser.ContentViewCore;

public interface MarlinContextMenuHandler {
    void showContextMenu(
            MarlinContextMenuHelper helper, ContentViewCore contentViewCore, ContextMenuParams params);
}
