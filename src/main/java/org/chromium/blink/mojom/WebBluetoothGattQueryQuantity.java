/*
 * Lists the two accepted query-quantity values, SINGLE (0) and MULTIPLE (1), and checks decoded
 * integers against them.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * <p>Defines whether we query for a single service/characteristic or for multiple
 * services/characteristics.</p>
 */
public final class WebBluetoothGattQueryQuantity {

    private static final boolean IS_EXTENSIBLE = false;

    public static final int SINGLE = 0;
    public static final int MULTIPLE = SINGLE + 1;
    private WebBluetoothGattQueryQuantity() {}

    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    public static void validate(int value) {
        // IS_EXTENSIBLE is false, so any value other than 0 or 1 throws DeserializationException
        // instead of being kept.
        if (!IS_EXTENSIBLE && !isKnownValue(value)) {
            throw new DeserializationException(
                "Invalid enum value.");
        }
    }

}
