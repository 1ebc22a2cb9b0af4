/*
 * Callbacks for taps on settings rows; SettingsAdapter picks one by the tapped row's position.
 */
package tech.almevio.ui.screen.main.tabs.settings.adapter;

public interface SettingsItemsClickListener {
    void onSearchServiceButtonClicked();
    void onAppViewButtonClicked();
    void onDownloadAccelerationButtonClicked();
    void onPrivacyButtonClicked();
    void onSyncButtonClicked();
    void onMoreButtonClicked();
    void onExperimentalOptionsClicked();
}
