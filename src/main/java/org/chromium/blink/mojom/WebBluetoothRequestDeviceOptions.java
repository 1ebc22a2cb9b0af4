/*
 * Holds the options for a device request, meaning a nullable list of scan filters, a list of
 * optional service Uuids and an accept-all flag, and converts them to and from the wire format.
 * decode reads each array through a pointer, reads the array header to learn its length and then
 * decodes one element per 8-byte pointer slot. encode mirrors this layout slot for slot, and the
 * boolean is packed at offset 24. equals and hashCode compare the arrays element by element rather
 * than by reference.
 */
package org.chromium.blink.mojom;

import org.chromium.bluetooth.mojom.Uuid;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class WebBluetoothRequestDeviceOptions extends Struct {

    /**
     * 32 bytes: an 8-byte header, pointers at offsets 8 and 16, and the boolean in bit 0 of the
     * byte at offset 24.
     */
    private static final int STRUCT_SIZE = 32;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public WebBluetoothLeScanFilter[] filters;
    public Uuid[] optionalServices;
    public boolean acceptAllDevices;

    public WebBluetoothRequestDeviceOptions() {
        this(0);
    }

    private WebBluetoothRequestDeviceOptions(int version) {
        super(STRUCT_SIZE, version);
    }

    public static WebBluetoothRequestDeviceOptions decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        WebBluetoothRequestDeviceOptions result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new WebBluetoothRequestDeviceOptions(mainDataHeader.elementsOrVersion);
            
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                // filters is nullable, so a null pointer decodes to a null array, not to an empty
                // one.
                Decoder decoder1 = decoder0.readPointer(8, true);
                if (decoder1 == null) {
                    result.filters = null;
                } else {
                    // -1 means no fixed element count is expected; the count is taken from the
                    // array header itself.
                    DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                    result.filters = new WebBluetoothLeScanFilter[si1.elementsOrVersion];
                    for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                        
                        // Element pointers follow the array's 8-byte header at 8 bytes each, so
                        // element 0 sits at offset 8 and element 2 at 8 + 8 * 2 = 24.
                        Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                        result.filters[i1] = WebBluetoothLeScanFilter.decode(decoder2);
                    }
                }
            }
        
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                // Unlike filters, this pointer is read as non-nullable, so no null branch follows.
                Decoder decoder1 = decoder0.readPointer(16, false);
                DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                result.optionalServices = new Uuid[si1.elementsOrVersion];
                for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                    
                    Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                    result.optionalServices[i1] = Uuid.decode(decoder2);
                }
            }
        
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                // Reads bit 0 of the byte at offset 24.
                result.acceptAllDevices = decoder0.readBoolean(24, 0);
            }
        
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static WebBluetoothRequestDeviceOptions deserialize(java.nio.ByteBuffer data) {
        if (data == null) {
            return null;
        }
        return deserialize(new Message(
                        data, new java.util.ArrayList<org.chromium.mojo.system.Handle>()));
    }

    public static WebBluetoothRequestDeviceOptions deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        // A null array is written as a null pointer, which decode turns back into a null filters
        // field.
        if (this.filters == null) {
            encoder1.encodeNullPointer(8, true);
        } else {
            // The array header records the length, and each element is then written to its own
            // 8-byte slot inside the array.
            Encoder encoder2 = encoder1.encodePointerArray(this.filters.length, 8, -1);
            for (int i0 = 0; i0 < this.filters.length; ++i0) {
                encoder2.encode(this.filters[i0], 8 + 8 * i0, false);
            }
        }
        
        if (this.optionalServices == null) {
            encoder1.encodeNullPointer(16, false);
        } else {
            Encoder encoder2 = encoder1.encodePointerArray(this.optionalServices.length, 16, -1);
            for (int i0 = 0; i0 < this.optionalServices.length; ++i0) {
                encoder2.encode(this.optionalServices[i0], 8 + 8 * i0, false);
            }
        }
        
        // Uses the same offset and bit as decode, so the two must change together.
        encoder1.encode(this.acceptAllDevices, 24, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WebBluetoothRequestDeviceOptions other = (WebBluetoothRequestDeviceOptions) o;
        
        // deepEquals compares the arrays element by element through each element's equals, and it
        // treats two null arrays as equal.
        if (!java.util.Arrays.deepEquals(this.filters, other.filters)) {
            return false;
        }
        
        if (!java.util.Arrays.deepEquals(this.optionalServices, other.optionalServices)) {
            return false;
        }
        
        if (this.acceptAllDevices != other.acceptAllDevices) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        
        result = 31 * result + getClass().hashCode();
        // deepHashCode agrees with deepEquals, so arrays that compare equal give the same hash.
        result = 31 * result + java.util.Arrays.deepHashCode(this.filters);
        result = 31 * result + java.util.Arrays.deepHashCode(this.optionalServices);
        result = 31 * result + org.chromium.mojo.bindings.BindingsHelper.hashCode(this.acceptAllDevices);
        return result;
    }

}
