// Stand-in for the Chromium engine (not served): mojo control messages.
package org.chromium.mojo.bindings;

import org.chromium.mojo.bindings.interfacecontrol.InterfaceControlMessagesConstants;
import org.chromium.mojo.system.Core;

/** The control messages' payload here is one version number. */
public class InterfaceControlMessagesHelper {
    private static final class Version extends Struct {
        private static final DataHeader HEADER = new DataHeader(16, 0);
        private final int mVersion;

        Version(int version) {
            super(16, 0);
            mVersion = version;
        }

        @Override
        protected void encode(Encoder encoder) {
            encoder.getEncoderAtDataOffset(HEADER).encode(mVersion, 8);
        }
    }

    /** Replies with this side's version of the interface. */
    public static boolean handleRun(Core core, Interface.Manager<?, ?> manager, ServiceMessage message,
            MessageReceiver responder) {
        return responder.accept(new Version(manager.getVersion()).serializeWithHeader(core,
                new MessageHeader(InterfaceControlMessagesConstants.RUN_MESSAGE_ID,
                        MessageHeader.MESSAGE_IS_RESPONSE_FLAG, message.getHeader().getRequestId())));
    }

    /** True (keep the pipe) when this side has the version the peer requires. */
    public static boolean handleRunOrClosePipe(Interface.Manager<?, ?> manager, ServiceMessage message) {
        return new Decoder(message.getPayload()).readInt(8) <= manager.getVersion();
    }
}
