// Stand-in for the Chromium engine (not served): loading the engine library.
package org.chromium.base.library_loader;

public class LibraryLoader {
    private static LibraryLoader sInstance;

    private boolean mInitialized;

    public static LibraryLoader get(int processType) {
        if (sInstance == null) sInstance = new LibraryLoader();
        return sInstance;
    }

    /** The engine is plain Java here, so there is no library to load. */
    public void ensureInitialized() throws ProcessInitException {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
