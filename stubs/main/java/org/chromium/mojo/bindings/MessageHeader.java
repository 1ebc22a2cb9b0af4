// Stand-in for the Chromium engine (not served): mojo message header.
package org.chromium.mojo.bindings;

public class MessageHeader {
    public static final int NO_FLAG = 0;
    public static final int MESSAGE_EXPECTS_RESPONSE_FLAG = 1;
    public static final int MESSAGE_IS_RESPONSE_FLAG = 1 << 1;

    private static final int SIMPLE_SIZE = 16;
    private static final int WITH_REQUEST_ID_SIZE = 24;

    private final int mType;
    private final int mFlags;
    private final long mRequestId;

    public MessageHeader(int type) {
        this(type, NO_FLAG, 0);
    }

    public MessageHeader(int type, int flags, long requestId) {
        mType = type;
        mFlags = flags;
        mRequestId = requestId;
    }

    MessageHeader(Message message) {
        Decoder decoder = new Decoder(message);
        DataHeader header = decoder.readDataHeader();
        mType = decoder.readInt(8);
        mFlags = decoder.readInt(12);
        if (header.size != getSize()) throw new DeserializationException("Incorrect message header size.");
        mRequestId = hasRequestId() ? decoder.readLong(16) : 0;
    }

    private boolean hasRequestId() {
        return (mFlags & (MESSAGE_EXPECTS_RESPONSE_FLAG | MESSAGE_IS_RESPONSE_FLAG)) != 0;
    }

    int getSize() {
        return hasRequestId() ? WITH_REQUEST_ID_SIZE : SIMPLE_SIZE;
    }

    public int getType() {
        return mType;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public boolean validateHeader(int expectedFlags) {
        return (mFlags & (MESSAGE_EXPECTS_RESPONSE_FLAG | MESSAGE_IS_RESPONSE_FLAG)) == expectedFlags;
    }

    public boolean validateHeader(int expectedType, int expectedFlags) {
        return mType == expectedType && validateHeader(expectedFlags);
    }

    void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(new DataHeader(getSize(), hasRequestId() ? 1 : 0));
        encoder0.encode(mType, 8);
        encoder0.encode(mFlags, 12);
        if (hasRequestId()) encoder0.encode(mRequestId, 16);
    }
}
