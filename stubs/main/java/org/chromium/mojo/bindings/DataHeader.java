// Stand-in for the Chromium engine (not served): the header of a mojo struct or array.
package org.chromium.mojo.bindings;

public final class DataHeader {
    public final int size;
    public final int elementsOrVersion;

    public DataHeader(int size, int elementsOrVersion) {
        this.size = size;
        this.elementsOrVersion = elementsOrVersion;
    }
}
