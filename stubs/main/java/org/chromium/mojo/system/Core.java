// Stand-in for the Chromium engine (not served): mojo system core.
package org.chromium.mojo.system;

public interface Core {
}
