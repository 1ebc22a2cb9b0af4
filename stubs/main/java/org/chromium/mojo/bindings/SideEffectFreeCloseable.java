// Stand-in for the Chromium engine (not served): a closeable whose close does nothing.
package org.chromium.mojo.bindings;

import java.io.Closeable;

public abstract class SideEffectFreeCloseable implements Closeable {
    @Override
    public void close() {
    }
}
