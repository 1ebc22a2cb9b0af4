// Stand-in for the Chromium engine (not served): mojom background sync network enum.
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class BackgroundSyncNetworkState {
    private BackgroundSyncNetworkState() {
    }

    /** Known values: 0 any, 1 avoid cellular, 2 online. */
    public static void validate(int value) {
        if (value < 0 || value > 2) throw new DeserializationException("Invalid enum value.");
    }
}
