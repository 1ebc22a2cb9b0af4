// Stand-in for the Chromium engine (not served): the contents of one tab.
package org.chromium.content_public.browser;

public interface WebContents {
    NavigationController getNavigationController();

    String getTitle();

    String getUrl();

    void stop();

    void addObserver(WebContentsObserver observer);

    void removeObserver(WebContentsObserver observer);

    /** A width or height of 0 stands for that of the page's view. */
    void getContentBitmapAsync(int width, int height, ContentBitmapCallback callback);
}
