// Stand-in for the Chromium engine (not served): the bytes and handles of one mojo message.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.util.List;

import org.chromium.mojo.system.Handle;

public class Message {
    private final ByteBuffer mData;
    private final List<? extends Handle> mHandles;

    public Message(ByteBuffer data, List<? extends Handle> handles) {
        mData = data;
        mHandles = handles;
    }

    public ByteBuffer getData() {
        return mData;
    }

    public List<? extends Handle> getHandles() {
        return mHandles;
    }

    public ServiceMessage asServiceMessage() {
        return new ServiceMessage(this, new MessageHeader(this));
    }
}
