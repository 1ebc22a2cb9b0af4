// Stand-in for the engine's native half of MarlinProxySettings (not served): keeps the proxy the
// engine is told to use.
package tech.almevio.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import tech.almevio.preferences.MarlinProxySettings;

@Implements(MarlinProxySettings.class)
public class ShadowMarlinProxySettings {
    private static String proxyServer;

    @Implementation
    protected static void nativeSetProxyServer(String server) {
        proxyServer = server;
    }

    @Implementation
    protected static void nativeSetSystemProxyServer() {
        proxyServer = null;
    }

    /** The proxy set last, or null while the system's proxy is used. */
    public static String getProxyServer() {
        return proxyServer;
    }

    @Resetter
    public static void reset() {
        proxyServer = null;
    }
}
