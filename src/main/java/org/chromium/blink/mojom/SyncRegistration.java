/*
 * Holds one sync registration (an id, a tag string and a network-state value) and converts it to
 * and from the Mojo struct wire format. Callers either build it with the public constructor and
 * fill the public fields, or get it from decode or one of the two deserialize overloads, which
 * both lead to decode. encode writes the fields at the same fixed offsets that decode reads them
 * from, so the two must be changed together.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.BindingsHelper;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class SyncRegistration extends Struct {

    /**
     * 32 bytes: the data header up to offset 8, the 8-byte id, the 8-byte tag pointer at 16 and
     * the 4-byte networkState at 24, leaving 4 bytes spare.
     */
    private static final int STRUCT_SIZE = 32;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    
    
    
    public long id;
    public String tag;
    public int networkState;


    public SyncRegistration() {
        this(0);
    }

    private SyncRegistration(int version) {
        super(STRUCT_SIZE, version);
        // A default-constructed instance encodes these values if the caller sets nothing; decode
        // overwrites each of them.
        this.id = -1L;
        this.tag = "";
        this.networkState = 2;
    }

    public static SyncRegistration decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // Counts nesting depth for this decoder; the finally block restores the count even when a
        // read throws.
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            SyncRegistration result = new SyncRegistration(mainDataHeader.elementsOrVersion);
    
            if (mainDataHeader.elementsOrVersion >= 0) {
                result.id = decoder.readLong(8);
            }
            if (mainDataHeader.elementsOrVersion >= 0) {
                result.tag = decoder.readString(16, false);
            }
            if (mainDataHeader.elementsOrVersion >= 0) {
                result.networkState = decoder.readInt(24);
                // Rejects a networkState that BackgroundSyncNetworkState does not accept, throwing
                // instead of returning a struct that holds an unknown value.
                BackgroundSyncNetworkState.validate(result.networkState);
            }
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    /**
     * Similar to the method above, but deserializes from a |ByteBuffer| instance.
     */
    public static SyncRegistration deserialize(ByteBuffer data) {
        if (data == null) {
            return null;
        }
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * Deserializes a new instance of SyncRegistration from the given message |message|.
     */
    public static SyncRegistration deserialize(Message message) {
        return decode(new Decoder(message));
    }
    @Override
    protected final void encode(Encoder encoder) { 
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(this.id, 8);
         
        encoder0.encode(this.tag, 16, false);
        encoder0.encode(this.networkState, 24);

    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SyncRegistration other = (SyncRegistration) object;
        if (this.id != other.id) {
                        return false;
        }
        if (!BindingsHelper.equals(
                this.tag, other.tag)) {
            return false;
        }
        if (this.networkState != other.networkState) {
                        return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal instances get equal hashes.
        int result = 31 + getClass().hashCode();
        result = 31 * result + BindingsHelper.hashCode(this.id);
        result = 31 * result + BindingsHelper.hashCode(this.tag);
        result = 31 * result + BindingsHelper.hashCode(this.networkState);
        return result;
    }
}
