// Stand-in for the Chromium engine (not served): one omnibox suggestion.
package org.chromium.chrome.browser.omnibox;

public class OmniboxSuggestion {
    private final int mType;
    private final String mDisplayText;
    private final String mUrl;

    public OmniboxSuggestion(int type, String displayText, String url) {
        mType = type;
        mDisplayText = displayText;
        mUrl = url;
    }

    public int getType() {
        return mType;
    }

    public String getDisplayText() {
        return mDisplayText;
    }

    public String getUrl() {
        return mUrl;
    }
}
