// Stand-in for the Chromium engine (not served): mojo control message types.
package org.chromium.mojo.bindings.interfacecontrol;

public final class InterfaceControlMessagesConstants {
    public static final int RUN_MESSAGE_ID = -1;
    public static final int RUN_OR_CLOSE_PIPE_MESSAGE_ID = -2;

    private InterfaceControlMessagesConstants() {
    }
}
