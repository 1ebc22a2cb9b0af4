/*
 * Represents a GATT descriptor as a Mojo struct that holds a string instance id and a Uuid, and
 * converts it to and from the wire format. decode reads and validates the version-0 header, then
 * reads the string pointer at body offset 8 and the Uuid pointer at offset 16. encode writes the
 * same two fields at the same offsets, so the two methods must be changed together. The
 * deserialize overloads wrap raw bytes in a Message and hand them to decode, and equals and
 * hashCode compare both fields.
 */
package org.chromium.blink.mojom;

import org.chromium.bluetooth.mojom.Uuid;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class WebBluetoothRemoteGattDescriptor extends Struct {

    /**
     * 24 bytes: an 8-byte header followed by two 8-byte pointers, one at offset 8 and one at
     * offset 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public String instanceId;
    public Uuid uuid;

    public WebBluetoothRemoteGattDescriptor() {
        this(0);
    }

    private WebBluetoothRemoteGattDescriptor(int version) {
        super(STRUCT_SIZE, version);
    }

    public static WebBluetoothRemoteGattDescriptor decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // Depth is raised before nested data is read and lowered in the finally block, so it is
        // restored even when a read throws.
        decoder0.increaseStackDepth();
        WebBluetoothRemoteGattDescriptor result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new WebBluetoothRemoteGattDescriptor(mainDataHeader.elementsOrVersion);
            
            // Version 0 is the only entry in VERSION_ARRAY, so this check holds for every header
            // that passed validation.
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                // The false argument marks the string as non-nullable.
                result.instanceId = decoder0.readString(8, false);
            }
        
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                Decoder decoder1 = decoder0.readPointer(16, false);
                result.uuid = Uuid.decode(decoder1);
            }
        
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static WebBluetoothRemoteGattDescriptor deserialize(java.nio.ByteBuffer data) {
        if (data == null) {
            return null;
        }
        // The handle list is empty because this struct carries no handles.
        return deserialize(new Message(
                        data, new java.util.ArrayList<org.chromium.mojo.system.Handle>()));
    }

    public static WebBluetoothRemoteGattDescriptor deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder1.encode(this.instanceId, 8, false);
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
        WebBluetoothRemoteGattDescriptor other = (WebBluetoothRemoteGattDescriptor) o;
        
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
        
        // Mixing in the class hash keeps this hash apart from that of another struct type with
        // equal field values.
        result = 31 * result + getClass().hashCode();
        result = 31 * result + org.chromium.mojo.bindings.BindingsHelper.hashCode(this.instanceId);
        result = 31 * result + org.chromium.mojo.bindings.BindingsHelper.hashCode(this.uuid);
        return result;
    }

}
