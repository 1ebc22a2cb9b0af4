// Stand-in for the Chromium engine (not served): one entry of a navigation history.
package org.chromium.content_public.browser;

public class NavigationEntry {
    protected String mUrl;
    protected String mTitle;

    public NavigationEntry(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
