/*
 * Represents a GATT service as a Mojo struct holding a string instance id and a Uuid, in the same
 * layout as the descriptor struct. decode validates the version-0 header and then reads the id
 * pointer at offset 8 and the Uuid pointer at offset 16. encode writes both fields back at those
 * offsets, so the offsets in the two methods must stay equal. The deserialize overloads reach
 * decode through a handle-free Message, and equality and hashing cover both fields.
 */
package org.chromium.blink.mojom;

import org.chromium.bluetooth.mojom.Uuid;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class WebBluetoothRemoteGattService extends Struct {

    /**
     * 24 bytes: an 8-byte header, then the string pointer at offset 8 and the Uuid pointer at
     * offset 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public String instanceId;
    public Uuid uuid;

    public WebBluetoothRemoteGattService() {
        this(0);
    }

    private WebBluetoothRemoteGattService(int version) {
        super(STRUCT_SIZE, version);
    }

    public static WebBluetoothRemoteGattService decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // Raised before reading and lowered in finally, so the decoder's depth count is balanced
        // even when decoding fails.
        decoder0.increaseStackDepth();
        WebBluetoothRemoteGattService result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new WebBluetoothRemoteGattService(mainDataHeader.elementsOrVersion);
            
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                result.instanceId = decoder0.readString(8, false);
            }
        
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                // Non-nullable pointer; the nested Uuid is decoded from the decoder positioned at
                // its own data.
                Decoder decoder1 = decoder0.readPointer(16, false);
                result.uuid = Uuid.decode(decoder1);
            }
        
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static WebBluetoothRemoteGattService deserialize(java.nio.ByteBuffer data) {
        if (data == null) {
            return null;
        }
        // No handles are passed because the struct has no handle fields.
        return deserialize(new Message(
                        data, new java.util.ArrayList<org.chromium.mojo.system.Handle>()));
    }

    public static WebBluetoothRemoteGattService deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder1.encode(this.instanceId, 8, false);
        // Same offset and nullability as the read in decode.
        encoder1.encode(this.uuid, 16, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WebBluetoothRemoteGattService other = (WebBluetoothRemoteGattService) o;
        
        if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.instanceId, other.instanceId)) {
            return false;
        }
        
        if (!org.chromium.mojo.bindings.BindingsHelper.equals(this.uuid, other.uuid)) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        
        // The class hash is included so structs of different types with equal fields hash
        // differently.
        result = 31 * result + getClass().hashCode();
        result = 31 * result + org.chromium.mojo.bindings.BindingsHelper.hashCode(this.instanceId);
        result = 31 * result + org.chromium.mojo.bindings.BindingsHelper.hashCode(this.uuid);
        return result;
    }

}
