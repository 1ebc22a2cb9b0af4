// Stand-in for the Chromium engine (not served): mojo handle.
package org.chromium.mojo.system;

public interface Handle {
}
