/*
 * Navigation actions a host screen offers: opening tabs by id, saved pages, the home screen, the
 * archive and the last opened tab.
 */
package tech.almevio.ui.screen.main;

import android.view.View;

public interface Browsable {

    void goToArchive();

    void loadLastOpenedTab();

    void openOrCreateTab(long tabId, boolean incognito, String url, View mToolbar);

    void openSavedPage(String path, View mToolbar);

    void openTab(long tabId);

    void startHomeScreen(boolean b, View mToolbar);
}
