// Stand-in for the Chromium engine (not served): reads and checks what Encoder wrote.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.chromium.mojo.system.Handle;

/**
 * This stub only checks that each read falls inside the message, unlike the mojo library, whose
 * decoder claims every region and handle it reads so that overlapping or out-of-order data fails
 * to decode.
 */
public class Decoder {
    private static final int MAX_RECURSION_DEPTH = 100;

    private static final class State {
        final ByteBuffer mBuffer;
        final List<? extends Handle> mHandles;
        int mDepth;

        State(Message message) {
            mBuffer = message.getData().duplicate().order(ByteOrder.LITTLE_ENDIAN);
            mHandles = message.getHandles();
        }
    }

    private final State mState;
    private final int mBase;

    public Decoder(Message message) {
        this(new State(message), 0);
    }

    private Decoder(State state, int base) {
        mState = state;
        mBase = base;
    }

    public void increaseStackDepth() {
        if (++mState.mDepth >= MAX_RECURSION_DEPTH) throw new DeserializationException("Recursion depth limit exceeded.");
    }

    public void decreaseStackDepth() {
        mState.mDepth--;
    }

    DataHeader readDataHeader() {
        int size = readInt(0);
        int elementsOrVersion = readInt(4);
        if (size < 8) throw new DeserializationException("Incorrect data header size.");
        checkRange(0, size);
        return new DataHeader(size, elementsOrVersion);
    }

    /** The version array lists the known versions, oldest first, each with its size. */
    public DataHeader readAndValidateDataHeader(DataHeader[] versionArray) {
        DataHeader header = readDataHeader();
        DataHeader latest = versionArray[versionArray.length - 1];
        if (header.elementsOrVersion > latest.elementsOrVersion) {
            if (header.size < latest.size) throw new DeserializationException("Struct smaller than its latest known version.");
            return header;
        }
        for (DataHeader known : versionArray) {
            if (known.elementsOrVersion == header.elementsOrVersion && known.size == header.size) return header;
        }
        throw new DeserializationException("Header does not match any known version.");
    }

    public DataHeader readDataHeaderForPointerArray(int expectedLength) {
        return readArrayHeader(Encoder.POINTER_SIZE, expectedLength);
    }

    private DataHeader readArrayHeader(int elementSize, int expectedLength) {
        DataHeader header = readDataHeader();
        if (header.elementsOrVersion < 0 || header.size < 8 + (long) header.elementsOrVersion * elementSize) {
            throw new DeserializationException("Array header is incorrect.");
        }
        if (expectedLength != Encoder.UNSPECIFIED_ARRAY_LENGTH && header.elementsOrVersion != expectedLength) {
            throw new DeserializationException("Array of length " + header.elementsOrVersion + ", expected " + expectedLength + ".");
        }
        return header;
    }

    public Decoder readPointer(int offset, boolean nullable) {
        long pointer = readLong(offset);
        if (pointer == 0) {
            if (!nullable) throw new DeserializationException("Null pointer for a non-nullable type.");
            return null;
        }
        long target = mBase + offset + pointer;
        if (pointer < 0 || target + 8 > mState.mBuffer.limit()) throw new DeserializationException("Pointer out of the message.");
        return new Decoder(mState, (int) target);
    }

    public boolean readBoolean(int offset, int bit) {
        checkRange(offset, 1);
        return (mState.mBuffer.get(mBase + offset) & (1 << bit)) != 0;
    }

    public int readInt(int offset) {
        checkRange(offset, 4);
        return mState.mBuffer.getInt(mBase + offset);
    }

    public long readLong(int offset) {
        checkRange(offset, 8);
        return mState.mBuffer.getLong(mBase + offset);
    }

    public String readString(int offset, boolean nullable) {
        byte[] bytes = readBytes(offset, nullable ? 1 : 0, Encoder.UNSPECIFIED_ARRAY_LENGTH);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Bit 0 of arrayNullability: the array itself may be null. */
    public byte[] readBytes(int offset, int arrayNullability, int expectedLength) {
        Decoder array = readPointer(offset, (arrayNullability & 1) != 0);
        if (array == null) return null;
        byte[] result = new byte[array.readArrayHeader(1, expectedLength).elementsOrVersion];
        for (int i = 0; i < result.length; i++) result[i] = mState.mBuffer.get(array.mBase + 8 + i);
        return result;
    }

    public int[] readInts(int offset, int arrayNullability, int expectedLength) {
        Decoder array = readPointer(offset, (arrayNullability & 1) != 0);
        if (array == null) return null;
        int[] result = new int[array.readArrayHeader(4, expectedLength).elementsOrVersion];
        for (int i = 0; i < result.length; i++) result[i] = array.readInt(8 + 4 * i);
        return result;
    }

    /** A proxy that passes calls straight to the implementation the writer carried. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <P extends Interface.Proxy> P readServiceInterface(int offset, boolean nullable, Interface.Manager<?, P> manager) {
        // Only the handle index is read here, unlike the mojo library, whose interface field also
        // carries a version in the four bytes after the handle.
        int index = readInt(offset);
        if (index == -1) {
            if (!nullable) throw new DeserializationException("Invalid handle for a non-nullable interface.");
            return null;
        }
        if (index < 0 || index >= mState.mHandles.size() || !(mState.mHandles.get(index) instanceof Encoder.InterfaceHandle)) {
            throw new DeserializationException("Invalid interface handle.");
        }
        Encoder.InterfaceHandle handle = (Encoder.InterfaceHandle) mState.mHandles.get(index);
        return manager.buildProxy(handle.mCore, ((Interface.Manager) manager).buildStub(handle.mCore, handle.mImpl));
    }

    /** Associated interfaces are not carried. */
    public AssociatedInterfaceNotSupported readAssociatedServiceInterfaceNotSupported(int offset, boolean nullable) {
        return null;
    }

    private void checkRange(int offset, int size) {
        long at = (long) mBase + offset;
        if (offset < 0 || at + size > mState.mBuffer.limit()) throw new DeserializationException("Read out of the message.");
    }
}
