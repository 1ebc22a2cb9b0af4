/*
 * Wraps a single device id string as a Mojo struct and converts it to and from the wire format.
 * decode validates the header and then reads the string from offset 8, and encode writes it back
 * there. Both deserialize overloads lead to decode. WebBluetoothDevice embeds this struct by
 * pointer.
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
 * <p>Identifies a device retrieved via Web Bluetooth API.</p>
 */
public final class WebBluetoothDeviceId extends Struct {

    /**
     * 16 bytes: the data header up to offset 8 plus the 8-byte pointer to the string.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    
    public String deviceId;


    public WebBluetoothDeviceId() {
        this(0);
    }

    /**
     * deviceId stays null until it is set or decoded; encode writes it as non-nullable.
     */
    private WebBluetoothDeviceId(int version) {
        super(STRUCT_SIZE, version);
        
    }

    public static WebBluetoothDeviceId decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // Tracks nesting depth, which matters when this struct is decoded from inside
        // WebBluetoothDevice. The finally block keeps the count balanced when a read fails.
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            WebBluetoothDeviceId result = new WebBluetoothDeviceId(mainDataHeader.elementsOrVersion);
    
            if (mainDataHeader.elementsOrVersion >= 0) {
                // false makes the string non-nullable, so a null pointer fails the decode rather
                // than producing deviceId == null.
                result.deviceId = decoder.readString(8, false);
            }
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    /**
     * Similar to the method above, but deserializes from a |ByteBuffer| instance.
     */
    public static WebBluetoothDeviceId deserialize(ByteBuffer data) {
        if (data == null) {
            return null;
        }
        // An empty handle list is enough because the struct contains no handles.
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * Deserializes a new instance of WebBluetoothDeviceId from the given message |message|.
     */
    public static WebBluetoothDeviceId deserialize(Message message) {
        return decode(new Decoder(message));
    }
    @Override
    protected final void encode(Encoder encoder) { 
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        encoder0.encode(this.deviceId, 8, false);

    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WebBluetoothDeviceId other = (WebBluetoothDeviceId) object;
        if (!BindingsHelper.equals(
                this.deviceId, other.deviceId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal ids get equal hashes.
        int result = 31 + getClass().hashCode();
        result = 31 * result + BindingsHelper.hashCode(this.deviceId);
        return result;
    }
}
