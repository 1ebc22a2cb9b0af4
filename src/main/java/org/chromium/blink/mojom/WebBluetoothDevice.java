/*
 * Holds a Web Bluetooth device record, made of a nested device id struct and an optional name, and
 * converts it to and from the Mojo struct wire format. decode reads the id by following a pointer
 * and handing a sub-decoder to WebBluetoothDeviceId.decode. encode writes both fields at the
 * offsets decode expects. Both deserialize overloads end in decode.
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

/**
 * <p>Represents a device (to be) retrieved via Web Bluetooth API.</p>
 */
public final class WebBluetoothDevice extends Struct {

    /**
     * 24 bytes: the data header up to offset 8, the 8-byte id pointer and the 8-byte name pointer
     * at 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    
    
    
    public WebBluetoothDeviceId id;
    public String name;


    public WebBluetoothDevice() {
        this(0);
    }

    /**
     * Leaves both fields null. encode writes id as non-nullable and name as nullable, so only name
     * may stay null.
     */
    private WebBluetoothDevice(int version) {
        super(STRUCT_SIZE, version);
        
    }

    public static WebBluetoothDevice decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            WebBluetoothDevice result = new WebBluetoothDevice(mainDataHeader.elementsOrVersion);
    
            if (mainDataHeader.elementsOrVersion >= 0) {
            // false makes the id pointer non-nullable. The returned decoder is positioned at the
            // nested struct, which WebBluetoothDeviceId.decode reads after its own header check.
            Decoder decoder1 = decoder.readPointer(8, false);
            result.id = WebBluetoothDeviceId.decode(decoder1);
            }
            if (mainDataHeader.elementsOrVersion >= 0) {
                // true allows a null name, so a decoded device may have name == null.
                result.name = decoder.readString(16, true);
            }
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    /**
     * Similar to the method above, but deserializes from a |ByteBuffer| instance.
     */
    public static WebBluetoothDevice deserialize(ByteBuffer data) {
        if (data == null) {
            return null;
        }
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * Deserializes a new instance of WebBluetoothDevice from the given message |message|.
     */
    public static WebBluetoothDevice deserialize(Message message) {
        return decode(new Decoder(message));
    }
    @Override
    protected final void encode(Encoder encoder) { 
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(this.id, 8, false);
         
        encoder0.encode(this.name, 16, true);

    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WebBluetoothDevice other = (WebBluetoothDevice) object;
        // BindingsHelper.equals compares the nested id struct and the name, including when either
        // is null.
        if (!BindingsHelper.equals(
                this.id, other.id)) {
            return false;
        }
        if (!BindingsHelper.equals(
                this.name, other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal devices get equal hashes.
        int result = 31 + getClass().hashCode();
        result = 31 * result + BindingsHelper.hashCode(this.id);
        result = 31 * result + BindingsHelper.hashCode(this.name);
        return result;
    }
}
