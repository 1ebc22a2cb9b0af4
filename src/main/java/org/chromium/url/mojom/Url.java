/*
 * Carries a URL as a single string in a mojo struct of 16 bytes: an 8-byte data header followed by
 * the string pointer at offset 8. Either deserialize overload funnels into decode, which validates
 * the header against the one known version and then reads the string. encode writes the same
 * layout, and equals and hashCode compare only the class and the url string.
 */
package org.chromium.url.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.BindingsHelper;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class Url extends Struct {

    private static final int STRUCT_SIZE = 16;
    /**
     * Only version 0 is known, with a total size of 16 bytes, and the header read in decode is
     * checked against this table.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public String url;

    public Url() {
        this(0);
    }

    private Url(int version) {
        super(STRUCT_SIZE, version);
    }

    /**
     * Deserializes a new instance of this struct from a buffer.
     */
    public static Url deserialize(ByteBuffer data) {
        if (data == null) {
            return null;
        }
        // A bare buffer is wrapped in a Message with an empty handle list, since this struct
        // carries no handles.
        return deserialize(new org.chromium.mojo.bindings.Message(
                data, new ArrayList<org.chromium.mojo.system.Handle>()));
    }

    /**
     * Deserializes a new instance of this struct from a message.
     *
     * @param message The message from which the data is deserialized.
     * @return The struct that has been deserialized.
     */
    public static Url deserialize(org.chromium.mojo.bindings.Message message) {
        return decode(new Decoder(message));
    }

    /**
     * Returns an instance of this struct deserialized from the given decoder.
     */
    public static Url decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // Depth is raised before reading and lowered in the finally block, so it is restored even
        // when header validation or the string read throws.
        decoder.increaseStackDepth();
        Url result;
        try {
            org.chromium.mojo.bindings.DataHeader mainDataHeader =
                    decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new Url(mainDataHeader.elementsOrVersion);
            
            // The url field exists from version 0, so it is read for every version the header
            // check accepts.
            if (mainDataHeader.elementsOrVersion >= 0) {
                
                // Offset 8 is just past the 8-byte header, and false marks the string as
                // non-nullable.
                result.url = decoder.readString(8, false);
            }
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder0) {
        org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        // Writes to the same offset 8 that decode reads, again as non-nullable.
        encoder1.encode(url, 8, false);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
          return true;
        }
        if (object == null) {
          return false;
        }
        if (getClass() != object.getClass()) {
          return false;
        }
        Url other = (Url) object;
        if (!org.chromium.mojo.bindings.BindingsHelper.equals(
                this.url, other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Mixing in the class hash keeps the result tied to this type, matching the class check in
        // equals.
        result = 31 * result + getClass().hashCode();
        result = 31 * result + org.chromium.mojo.bindings.BindingsHelper.hashCode(url);
        return result;
    }
}
