// Stand-in for the Chromium engine (not served): a mojo message with its header read.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ServiceMessage extends Message {
    private final MessageHeader mHeader;

    ServiceMessage(Message message, MessageHeader header) {
        super(message.getData(), message.getHandles());
        mHeader = header;
    }

    public MessageHeader getHeader() {
        return mHeader;
    }

    /** The message without its header. */
    public Message getPayload() {
        ByteBuffer data = getData().duplicate();
        data.position(mHeader.getSize());
        return new Message(data.slice().order(ByteOrder.LITTLE_ENDIAN), getHandles());
    }
}
