/*
 * Holds one remote GATT characteristic record (an instance id string, a nested Uuid struct and an
 * integer of properties) and converts it to and from the Mojo struct wire format. decode validates
 * the header and then reads each field at a fixed offset. For uuid it follows a pointer and hands
 * the sub-decoder to Uuid.decode. encode writes the same fields at the same offsets, and both
 * deserialize overloads end in decode, so any layout change must touch encode and decode together.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.bluetooth.mojom.Uuid;
import org.chromium.mojo.bindings.BindingsHelper;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class WebBluetoothRemoteGattCharacteristic extends Struct {

    /**
     * 32 bytes: the data header up to offset 8, the instanceId pointer, the uuid pointer at 16 and
     * the 4-byte properties at 24, leaving 4 bytes spare.
     */
    private static final int STRUCT_SIZE = 32;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    
    
    
    public String instanceId;
    public Uuid uuid;
    public int properties;


    public WebBluetoothRemoteGattCharacteristic() {
        this(0);
    }

    /**
     * All fields start as null or 0. instanceId and uuid are written as non-nullable, so they are
     * filled before encoding.
     */
    private WebBluetoothRemoteGattCharacteristic(int version) {
        super(STRUCT_SIZE, version);
        
    }

    public static WebBluetoothRemoteGattCharacteristic decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            WebBluetoothRemoteGattCharacteristic result = new WebBluetoothRemoteGattCharacteristic(mainDataHeader.elementsOrVersion);
    
            if (mainDataHeader.elementsOrVersion >= 0) {
                result.instanceId = decoder.readString(8, false);
            }
            if (mainDataHeader.elementsOrVersion >= 0) {
            // Non-nullable pointer to the nested Uuid struct; the sub-decoder starts at that
            // struct, and Uuid.decode reads from it.
            Decoder decoder1 = decoder.readPointer(16, false);
            result.uuid = Uuid.decode(decoder1);
            }
            if (mainDataHeader.elementsOrVersion >= 0) {
                // Read as a plain int with no validation step, so any value decoded here is kept
                // as is.
                result.properties = decoder.readInt(24);
            }
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    /**
     * Similar to the method above, but deserializes from a |ByteBuffer| instance.
     */
    public static WebBluetoothRemoteGattCharacteristic deserialize(ByteBuffer data) {
        if (data == null) {
            return null;
        }
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * Deserializes a new instance of WebBluetoothRemoteGattCharacteristic from the given message |message|.
     */
    public static WebBluetoothRemoteGattCharacteristic deserialize(Message message) {
        return decode(new Decoder(message));
    }
    @Override
    protected final void encode(Encoder encoder) { 
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(this.instanceId, 8, false);
         
        encoder0.encode(this.uuid, 16, false);
        encoder0.encode(this.properties, 24);

    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WebBluetoothRemoteGattCharacteristic other = (WebBluetoothRemoteGattCharacteristic) object;
        // BindingsHelper.equals compares the string and the nested Uuid, handling null on either
        // side.
        if (!BindingsHelper.equals(
                this.instanceId, other.instanceId)) {
            return false;
        }
        if (!BindingsHelper.equals(
                this.uuid, other.uuid)) {
            return false;
        }
        if (this.properties != other.properties) {
                        return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three fields that equals checks, each through BindingsHelper.hashCode.
        int result = 31 + getClass().hashCode();
        result = 31 * result + BindingsHelper.hashCode(this.instanceId);
        result = 31 * result + BindingsHelper.hashCode(this.uuid);
        result = 31 * result + BindingsHelper.hashCode(this.properties);
        return result;
    }
}
