// Stand-in for the Chromium engine (not served): what to load and how.
package org.chromium.content_public.browser;

import java.util.Map;

public class LoadUrlParams {
    private final String mUrl;
    private int mTransitionType;
    private boolean mShouldReplaceCurrentEntry;
    private Map<String, String> mExtraHeaders;

    public LoadUrlParams(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTransitionType(int transitionType) {
        mTransitionType = transitionType;
    }

    public int getTransitionType() {
        return mTransitionType;
    }

    public void setShouldReplaceCurrentEntry(boolean shouldReplaceCurrentEntry) {
        mShouldReplaceCurrentEntry = shouldReplaceCurrentEntry;
    }

    public boolean getShouldReplaceCurrentEntry() {
        return mShouldReplaceCurrentEntry;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        mExtraHeaders = extraHeaders;
    }

    public Map<String, String> getExtraHeaders() {
        return mExtraHeaders;
    }
}
