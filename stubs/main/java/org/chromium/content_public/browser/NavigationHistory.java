// Stand-in for the Chromium engine (not served): a copy of a navigation history.
package org.chromium.content_public.browser;

import java.util.List;

public class NavigationHistory {
    private final List<NavigationEntry> mEntries;
    private final int mCurrentEntryIndex;

    public NavigationHistory(List<NavigationEntry> entries, int currentEntryIndex) {
        mEntries = entries;
        mCurrentEntryIndex = currentEntryIndex;
    }

    public int getCurrentEntryIndex() {
        return mCurrentEntryIndex;
    }

    public NavigationEntry getEntryAtIndex(int index) {
        return mEntries.get(index);
    }
}
