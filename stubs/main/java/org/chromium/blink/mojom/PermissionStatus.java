// Stand-in for the Chromium engine (not served): mojom permission status enum.
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class PermissionStatus {
    private PermissionStatus() {
    }

    /** Known values: 0 granted, 1 denied, 2 ask. */
    public static void validate(int value) {
        if (value < 0 || value > 2) throw new DeserializationException("Invalid enum value.");
    }
}
