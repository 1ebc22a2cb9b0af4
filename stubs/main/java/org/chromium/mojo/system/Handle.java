// Stand-in for the Chromium engine (not served): something a mojo message carries besides its bytes.
package org.chromium.mojo.system;

public interface Handle {
}
