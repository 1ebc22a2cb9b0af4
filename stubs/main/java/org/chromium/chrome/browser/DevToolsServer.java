// Stand-in for the Chromium engine (not served): remote debugging settings.
package org.chromium.chrome.browser;

/** Keeps the settings; no socket is opened. */
public class DevToolsServer {
    public enum Security { DEFAULT }

    private final String mSocketPrefix;
    private boolean mEnabled;
    private Security mSecurity;

    public DevToolsServer(String socketPrefix) {
        mSocketPrefix = socketPrefix;
    }

    public void setRemoteDebuggingEnabled(boolean enabled, Security security) {
        mEnabled = enabled;
        mSecurity = security;
    }
}
