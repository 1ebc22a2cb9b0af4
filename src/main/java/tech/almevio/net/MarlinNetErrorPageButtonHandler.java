/*
 * Bridges error-page button clicks from native code to Java. Native code calls one private static
 * method per button; each forwards to the handler installed in its static slot and returns that
 * handler's boolean to native. With no handler installed, the method logs a warning under the
 * "Marlin" tag and returns false. The seven slots are plain static fields replaced through the
 * public setters: passing null uninstalls a handler, and the latest setter call wins for the whole
 * process.
 */
package tech.almevio.net;

import org.chromium.base.Log;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("marlin")
public abstract class MarlinNetErrorPageButtonHandler
{
    /**
     * Each slot starts null, so a click before any setter has run reaches the warning path.
     */
    private static OnClickErrorPageButtonInterface dropSessionHandler = null;
    private static OnClickErrorPageButtonInterface goBackHandler = null;
    private static OnClickErrorPageButtonInterface openDnsSettingsHandler = null;
    private static OnClickErrorPageButtonInterface openSslSettingsHandler = null;
    private static OnClickErrorPageButtonInterface openSearchHandler = null;
    private static OnClickErrorPageButtonInterface openSiteMainPageHandler = null;
    private static OnClickErrorPageButtonInterface turnAdvertisingOnHandler = null;

    /**
     * Implementations return a boolean for the click, and that value is passed straight back to
     * the native caller.
     */
    public interface OnClickErrorPageButtonInterface{
        boolean onClick();
    }

    /**
     * This method is invoked from native code in the marlin JNI namespace, so the native side
     * depends on its name, its static modifier and its signature. Renaming or changing any of
     * these methods breaks that link.
     */
    @CalledByNative
    private static boolean onCickButtonDropSession()
    {
        if (dropSessionHandler != null) {
            return dropSessionHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for DropSessionButton is not installed");

        // With no handler, native receives false, which it cannot tell apart from a handler that
        // returned false.
        return false;
    }
    @CalledByNative
    private static boolean onCickButtonGoBack()
    {
        if (goBackHandler != null) {
            return goBackHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for GoBackButton is not installed");

        return false;
    }
    @CalledByNative
    private static boolean onCickButtonOpenDNSSettings()
    {
        if (openDnsSettingsHandler != null) {
            return openDnsSettingsHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for OpenDNSSettingsButton is not installed");

        return false;
    }
    @CalledByNative
    private static boolean onCickButtonOpenSSLSettings()
    {
        if (openSslSettingsHandler != null) {
            return openSslSettingsHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for OpenSSLSettingsButton is not installed");

        return false;
    }
    @CalledByNative
    private static boolean onCickButtonOpenSearch()
    {
        if (openSearchHandler != null) {
            return openSearchHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for OpenSearchButton is not installed");

        return false;
    }
    @CalledByNative
    private static boolean onCickButtonOpenSiteMainPage()
    {
        if (openSiteMainPageHandler != null) {
            return openSiteMainPageHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for OpenSiteMainPageButton is not installed");

        return false;
    }
    @CalledByNative
    private static boolean onCickButtonTurnAdvertisingON()
    {
        if (turnAdvertisingOnHandler != null) {
            return turnAdvertisingOnHandler.onClick();
        }
        Log.w("Marlin", "MarlinNetErrorPageButtonHandler: onClick() for TurnAdvertisingONButton is not installed");

        return false;
    }

    /**
     * Setters overwrite the slot without checking for an existing handler; passing null restores
     * the log-and-return-false behaviour for that button.
     */
    static public void setActualHandlerForButtonDropSession(OnClickErrorPageButtonInterface handler)
    {
        dropSessionHandler = handler;
    }
    static public void setActualHandlerForButtonGoBack(OnClickErrorPageButtonInterface handler)
    {
        goBackHandler = handler;
    }
    static public void setActualHandlerForButtonOpenDNSSettings(OnClickErrorPageButtonInterface handler)
    {
        openDnsSettingsHandler = handler;
    }
    static public void setActualHandlerForButtonOpenSSLSettings(OnClickErrorPageButtonInterface handler)
    {
        openSslSettingsHandler = handler;
    }
    static public void setActualHandlerForButtonOpenSearch(OnClickErrorPageButtonInterface handler)
    {
        openSearchHandler = handler;
    }
    static public void setActualHandlerForButtonOpenSiteMainPage(OnClickErrorPageButtonInterface handler)
    {
        openSiteMainPageHandler = handler;
    }
    static public void setActualHandlerForButtonTurnAdvertisingON(OnClickErrorPageButtonInterface handler)
    {
        turnAdvertisingOnHandler = handler;
    }
}
