/*
 * Lists the result codes of Web Bluetooth operations as int constants from 0 to 43 and checks
 * incoming values against that range. isKnownValue accepts exactly those 44 values. validate turns
 * any other value into a DeserializationException, so a decoder can reject an unknown code before
 * it is used.
 */
package org.chromium.blink.mojom;

public final class WebBluetoothResult {

    private static final boolean IS_EXTENSIBLE = false;
    public static final int SUCCESS = 0;
    public static final int GATT_INVALID_ATTRIBUTE_LENGTH = 1;
    public static final int SERVICE_NO_LONGER_EXISTS = 2;
    public static final int CHARACTERISTIC_NO_LONGER_EXISTS = 3;
    public static final int CONNECT_ALREADY_IN_PROGRESS = 4;
    public static final int CONNECT_AUTH_CANCELED = 5;
    public static final int CONNECT_AUTH_FAILED = 6;
    public static final int CONNECT_AUTH_REJECTED = 7;
    public static final int CONNECT_AUTH_TIMEOUT = 8;
    public static final int CONNECT_UNKNOWN_ERROR = 9;
    public static final int CONNECT_UNKNOWN_FAILURE = 10;
    public static final int CONNECT_UNSUPPORTED_DEVICE = 11;
    public static final int DEVICE_NO_LONGER_IN_RANGE = 12;
    public static final int GATT_NOT_PAIRED = 13;
    public static final int GATT_OPERATION_IN_PROGRESS = 14;
    public static final int NO_BLUETOOTH_ADAPTER = 15;
    public static final int CHOSEN_DEVICE_VANISHED = 16;
    public static final int CHOOSER_CANCELLED = 17;
    public static final int CHOOSER_NOT_SHOWN_API_GLOBALLY_DISABLED = 18;
    public static final int CHOOSER_NOT_SHOWN_API_LOCALLY_DISABLED = 19;
    public static final int CHOOSER_NOT_SHOWN_USER_DENIED_PERMISSION_TO_SCAN = 20;
    public static final int SERVICE_NOT_FOUND = 21;
    public static final int NO_SERVICES_FOUND = 22;
    public static final int CHARACTERISTIC_NOT_FOUND = 23;
    public static final int NO_CHARACTERISTICS_FOUND = 24;
    public static final int DESCRIPTOR_NOT_FOUND = 25;
    public static final int NO_DESCRIPTORS_FOUND = 26;
    public static final int WEB_BLUETOOTH_NOT_SUPPORTED = 27;
    public static final int BLUETOOTH_LOW_ENERGY_NOT_AVAILABLE = 28;
    public static final int GATT_UNKNOWN_ERROR = 29;
    public static final int GATT_UNKNOWN_FAILURE = 30;
    public static final int GATT_NOT_PERMITTED = 31;
    public static final int GATT_NOT_SUPPORTED = 32;
    public static final int GATT_UNTRANSLATED_ERROR_CODE = 33;
    public static final int GATT_NOT_AUTHORIZED = 34;
    public static final int BLOCKLISTED_DESCRIPTOR_UUID = 35;
    public static final int BLOCKLISTED_CHARACTERISTIC_UUID = 36;
    public static final int BLOCKLISTED_READ = 37;
    public static final int BLOCKLISTED_WRITE = 38;
    public static final int NOT_ALLOWED_TO_ACCESS_ANY_SERVICE = 39;
    public static final int NOT_ALLOWED_TO_ACCESS_SERVICE = 40;
    public static final int REQUEST_DEVICE_WITH_BLOCKLISTED_UUID = 41;
    public static final int REQUEST_DEVICE_FROM_CROSS_ORIGIN_IFRAME = 42;
    public static final int DESCRIPTOR_NO_LONGER_EXISTS = 43;

    /**
     * The private constructor means the class is never instantiated; it only holds constants and
     * static checks.
     */
    private WebBluetoothResult() { }

    /**
     * Returns true only for 0 through 43, which are the values of the constants above. A new
     * constant needs a matching case here, or validate will reject it.
     */
    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                // All 44 cases fall through to this single return.
                return true;
            // Any other value, including negatives and 44, is unknown.
            default:
                return false;
        }
    }

    /**
     * For example, validate(43) returns normally, while validate(44) or validate(-1) throws
     * DeserializationException with the message "Invalid enum value.".
     */
    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new org.chromium.mojo.bindings.DeserializationException("Invalid enum value.");
        }
    }

}
