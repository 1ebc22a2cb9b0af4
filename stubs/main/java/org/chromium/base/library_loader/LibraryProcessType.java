// Stand-in for the Chromium engine (not served): process types the engine is started as.
package org.chromium.base.library_loader;

public interface LibraryProcessType {
    int PROCESS_BROWSER = 1;
}
