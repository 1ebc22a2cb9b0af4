// Stand-in for the Chromium engine (not served): the mojo system; messages stay in this process.
package org.chromium.mojo.system;

public interface Core {
}
