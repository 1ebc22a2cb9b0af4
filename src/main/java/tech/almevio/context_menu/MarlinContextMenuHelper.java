/*
 * Java peer of a native context-menu object: native code creates it with a pointer, asks it to
 * show a menu, and clears the pointer on destroy. Showing is delegated to one handler held in a
 * static field, so the handler set last serves every instance. The handler reports back through
 * onContextMenuClosed and startContextMenuDownload, which pass the stored pointer to the native
 * methods.
 */
package tech.almevio.context_menu;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.content.browser.ContentViewCore;

public class MarlinContextMenuHelper {

    private static MarlinContextMenuHandler marlinContextMenuHandler;
    private long nativeMarlinContextMenuHelper;

    @CalledByNative
    private static MarlinContextMenuHelper create(long nativeMarlinContextMenuHelper) {
        return new MarlinContextMenuHelper(nativeMarlinContextMenuHelper);
    }

    private MarlinContextMenuHelper(long nativeMarlinContextMenuHelper) {
        // A zero pointer is rejected, so a helper starts with a nonzero pointer and keeps it until
        // destroy sets it to zero.
        if (nativeMarlinContextMenuHelper == 0) {
            throw new IllegalStateException("Pointer is null");
        }
        this.nativeMarlinContextMenuHelper = nativeMarlinContextMenuHelper;
    }

    @CalledByNative
    private void destroy() {
        // From here on, onContextMenuClosed and startContextMenuDownload pass zero to native code.
        this.nativeMarlinContextMenuHelper = 0;
    }

    private native void nativeOnContextMenuClosed(long nativeMarlinContextMenuHelper);

    private native void nativeOnStartDownload(long nativeMarlinContextMenuHelper, boolean isLink, boolean isDataReductionProxyEnabled);

    public static void setMarlinContextMenuHandler(MarlinContextMenuHandler contextMenuHandler) {
        marlinContextMenuHandler = contextMenuHandler;
    }

    //called from native
    @CalledByNative
    private void showContextMenu(ContentViewCore contentViewCore, ContextMenuParams params) {
        // With no handler registered nothing is shown, and onContextMenuClosed is not called from
        // here.
        if (marlinContextMenuHandler != null) {
            marlinContextMenuHandler.showContextMenu(this, contentViewCore, params);
        }
    }

    public void onContextMenuClosed() {
        nativeOnContextMenuClosed(nativeMarlinContextMenuHelper);
    }

    public void startContextMenuDownload(boolean isLink, boolean isDataReductionProxyEnabled) {
        nativeOnStartDownload(nativeMarlinContextMenuHelper, isLink, isDataReductionProxyEnabled);
    }
}
