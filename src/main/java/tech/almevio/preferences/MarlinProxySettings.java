/*
 * Static bridge that passes proxy settings to native code over JNI: the private constructor stops
 * instantiation, and each public method forwards to its matching native method.
 */
package tech.almevio.preferences;

import org.chromium.base.annotations.JNINamespace;

/**
 * Provides the proxy settings to Marlin.
 */
@JNINamespace("marlin")
public class MarlinProxySettings {

    private MarlinProxySettings() {

    }

    private static native void nativeSetProxyServer(String proxyServer);

    private static native void nativeSetSystemProxyServer();

    public static void setProxyServer(String proxyServer) {
        nativeSetProxyServer(proxyServer);
    }

    /**
     * Takes no argument, so whatever system proxy is applied is chosen entirely on the native
     * side.
     */
    public static void setSystemProxyServer() {
        nativeSetSystemProxyServer();
    }
}
