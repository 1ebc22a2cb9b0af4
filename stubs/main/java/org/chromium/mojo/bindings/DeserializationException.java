// Stand-in for the Chromium engine (not served): a mojo message could not be read.
package org.chromium.mojo.bindings;

public class DeserializationException extends RuntimeException {
    public DeserializationException(String message) {
        super(message);
    }
}
