// Stand-in for the Chromium engine (not served): keeps the remote debugging settings; no socket is opened.
package org.chromium.chrome.browser;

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
