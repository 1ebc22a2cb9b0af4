// Stand-in for the Chromium engine (not served): takes mojo messages.
package org.chromium.mojo.bindings;

import java.io.Closeable;

public interface MessageReceiver extends Closeable {
    boolean accept(Message message);

    @Override
    void close();
}
