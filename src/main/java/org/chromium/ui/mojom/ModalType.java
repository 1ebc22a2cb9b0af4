/*
 * Holds the integer codes for modal kinds as plain int constants rather than a Java enum.
 * isKnownValue accepts only 0 through 3, and validate throws DeserializationException for anything
 * else, so a decoded value such as 4 or -1 is rejected.
 */
package org.chromium.ui.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class ModalType {


    private ModalType() {
        return;
    }

    private static final boolean IS_EXTENSIBLE = false;

    public static final int NONE = 0;

    public static final int WINDOW = 1;

    public static final int CHILD = 2;

    public static final int SYSTEM = 3;

    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public static void validate(int value) {
        if (!isKnownValue(value))
            throw new org.chromium.mojo.bindings.DeserializationException("Invalid enum value.");
    }

}
