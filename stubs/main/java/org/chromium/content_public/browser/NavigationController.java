// Stand-in for the Chromium engine (not served): the navigation history of one web contents.
package org.chromium.content_public.browser;

public interface NavigationController {
    void loadUrl(LoadUrlParams params);

    void reload(boolean checkForRepost);

    /** Marks the current entry to be loaded again by the next loadIfNecessary. */
    void requestRestoreLoad();

    void loadIfNecessary();

    boolean getUseDesktopUserAgent();

    void setUseDesktopUserAgent(boolean override, boolean reloadOnChange);

    boolean canGoBack();

    void goBack();

    NavigationHistory getNavigationHistory();

    NavigationEntry getPendingEntry();

    boolean isInitialNavigation();

    int getLastCommittedEntryIndex();

    String getEntryExtraData(int index, String key);

    void setEntryExtraData(int index, String key, String value);

    /** Sets the URL that reloading or restoring entry {@code index} loads. */
    void setEntryPageStateURL(int index, String url);
}
