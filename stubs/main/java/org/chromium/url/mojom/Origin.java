// Stand-in for the Chromium engine (not served): mojom origin struct.
package org.chromium.url.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/**
 * Has no fields and writes only its header, whereas the generated mojom Origin carries scheme,
 * host and port.
 */
public final class Origin extends Struct {
    private static final int STRUCT_SIZE = 8;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};

    public Origin() {
        super(STRUCT_SIZE, 0);
    }

    public static Origin decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            decoder.readAndValidateDataHeader(VERSION_ARRAY);
            return new Origin();
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected void encode(Encoder encoder) {
        encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
    }
}
