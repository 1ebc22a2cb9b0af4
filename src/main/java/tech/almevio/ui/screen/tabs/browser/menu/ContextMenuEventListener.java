/*
 * Callbacks for ContextMenu button clicks; where a method takes a boolean, it is the state the
 * toggle is switching to, not the current one.
 */
package tech.almevio.ui.screen.tabs.browser.menu;

public interface ContextMenuEventListener {
    void onSavePageButtonClick(boolean enabled);

    void onSharePageButtonClick();

    void onSharePageSavedProviderButtonClick();

    void onTranslatePageButtonClick();

    void onFavouritesButtonClick(boolean enabled);

    void onEnableAdsButtonClick();

    void onPageSearchButtonClick();

    void onEnablePCModeButtonClicked(boolean enabled);

    void onReportBugButtonClicked();
}
