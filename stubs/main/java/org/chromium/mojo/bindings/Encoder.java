// Stand-in for the Chromium engine (not served): mojo message writer.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.chromium.mojo.system.Core;
import org.chromium.mojo.system.Handle;

/** Little endian, 8-byte aligned, pointers relative to where they are stored. */
public class Encoder {
    public static final int POINTER_SIZE = 8;
    public static final int UNSPECIFIED_ARRAY_LENGTH = -1;

    /** An interface implementation carried to the reader within this process. */
    static final class InterfaceHandle implements Handle {
        final Core mCore;
        final Interface mImpl;

        InterfaceHandle(Core core, Interface impl) {
            mCore = core;
            mImpl = impl;
        }
    }

    private static final class State {
        final Core mCore;
        final List<Handle> mHandles = new ArrayList<>();
        ByteBuffer mBuffer;
        int mDataEnd;

        State(Core core, int sizeHint) {
            mCore = core;
            mBuffer = ByteBuffer.allocate(Math.max(sizeHint, 64)).order(ByteOrder.LITTLE_ENDIAN);
        }

        int claim(int size) {
            int start = mDataEnd;
            mDataEnd += (size + 7) & ~7;
            if (mDataEnd > mBuffer.capacity()) {
                ByteBuffer bigger = ByteBuffer.allocate(Math.max(mDataEnd, 2 * mBuffer.capacity()))
                        .order(ByteOrder.LITTLE_ENDIAN);
                bigger.put(mBuffer.array(), 0, start);
                mBuffer = bigger;
            }
            return start;
        }
    }

    private final State mState;
    private final int mBase;

    Encoder(Core core, int sizeHint) {
        this(new State(core, sizeHint), 0);
    }

    private Encoder(State state, int base) {
        mState = state;
        mBase = base;
    }

    Message getMessage() {
        ByteBuffer data = ByteBuffer.wrap(mState.mBuffer.array(), 0, mState.mDataEnd).slice();
        return new Message(data.order(ByteOrder.LITTLE_ENDIAN), mState.mHandles);
    }

    public Encoder getEncoderAtDataOffset(DataHeader dataHeader) {
        Encoder encoder = new Encoder(mState, mState.claim(dataHeader.size));
        encoder.encode(dataHeader.size, 0);
        encoder.encode(dataHeader.elementsOrVersion, 4);
        return encoder;
    }

    public void encode(Struct v, int offset, boolean nullable) {
        if (v == null) {
            encodeNullPointer(offset, nullable);
            return;
        }
        encodePointerToNextData(offset);
        v.encode(this);
    }

    public void encode(String v, int offset, boolean nullable) {
        encode(v == null ? null : v.getBytes(StandardCharsets.UTF_8), offset, nullable ? 1 : 0,
                UNSPECIFIED_ARRAY_LENGTH);
    }

    public void encode(boolean v, int offset, int bit) {
        if (v) {
            int at = mBase + offset;
            mState.mBuffer.put(at, (byte) (mState.mBuffer.get(at) | (1 << bit)));
        }
    }

    public void encode(int v, int offset) {
        mState.mBuffer.putInt(mBase + offset, v);
    }

    public void encode(long v, int offset) {
        mState.mBuffer.putLong(mBase + offset, v);
    }

    /** Bit 0 of arrayNullability: the array itself may be null. */
    public void encode(byte[] v, int offset, int arrayNullability, int expectedLength) {
        if (v == null) {
            encodeNullPointer(offset, (arrayNullability & 1) != 0);
            return;
        }
        Encoder array = encodeArray(v.length, 1, offset, expectedLength);
        for (int i = 0; i < v.length; i++) mState.mBuffer.put(array.mBase + 8 + i, v[i]);
    }

    public void encode(int[] v, int offset, int arrayNullability, int expectedLength) {
        if (v == null) {
            encodeNullPointer(offset, (arrayNullability & 1) != 0);
            return;
        }
        Encoder array = encodeArray(v.length, 4, offset, expectedLength);
        for (int i = 0; i < v.length; i++) array.encode(v[i], 8 + 4 * i);
    }

    /** Writes the index of the carried implementation and its version; -1 for none. */
    public <T extends Interface> void encode(T v, int offset, boolean nullable, Interface.Manager<T, ?> manager) {
        if (v == null) {
            if (!nullable) throw new IllegalArgumentException("Null for a non-nullable interface.");
            encode(-1, offset);
            encode(0, offset + 4);
            return;
        }
        // Unlike the library, which creates a message pipe, binds the implementation to its far
        // end and writes that pipe's handle, this stub stores the implementation object itself in
        // the handle list, so only a reader in the same process can receive it.
        mState.mHandles.add(new InterfaceHandle(mState.mCore, v));
        encode(mState.mHandles.size() - 1, offset);
        encode(manager.getVersion(), offset + 4);
    }

    /** Associated interfaces are not carried, so an invalid one is written. */
    public void encode(AssociatedInterfaceNotSupported v, int offset, boolean nullable) {
        encode(-1, offset);
        encode(0, offset + 4);
    }

    public void encodeNullPointer(int offset, boolean nullable) {
        // The library throws SerializationException for a null non-nullable value and for a wrong
        // array length; this stub throws IllegalArgumentException instead, here and at its other
        // checks.
        if (!nullable) throw new IllegalArgumentException("Null for a non-nullable pointer.");
        encode(0L, offset);
    }

    public Encoder encodePointerArray(int length, int offset, int expectedLength) {
        return encodeArray(length, POINTER_SIZE, offset, expectedLength);
    }

    private Encoder encodeArray(int length, int elementSize, int offset, int expectedLength) {
        if (expectedLength != UNSPECIFIED_ARRAY_LENGTH && length != expectedLength) {
            throw new IllegalArgumentException("Array of length " + length + ", expected " + expectedLength + ".");
        }
        encodePointerToNextData(offset);
        return getEncoderAtDataOffset(new DataHeader(8 + length * elementSize, length));
    }

    private void encodePointerToNextData(int offset) {
        encode((long) (mState.mDataEnd - (mBase + offset)), offset);
    }
}
