/*
 * Holds the logic for the privacy settings screen: it reads and writes flags in
 * SettingsRepository, clears history and browser data, and reports the keep-history toggle to
 * analytics. onLoad fills the view from stored settings, subscribes to the result proxy for the
 * passwords flag and registers that proxy with the view. Clicks on clear data and wipe all only
 * open a dialog; the destructive work runs from the matching confirmed method.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import javax.inject.Inject;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;

class SettingsPrivacyPresenter
    extends BasePresenter<SettingsPrivacyActivity> {

  private final SettingsRepository settingsRepository;
  private final HistoryRepository historyRepository;
  private final BrowserRepository browserRepository;
  private final SettingsPrivacyActivityResultProxy resultProxy;
  private final SettingsPrivacyAnalytics analytics;

  @Inject
  SettingsPrivacyPresenter(SchedulersProvider schedulersProvider, SettingsRepository settingsRepository, HistoryRepository historyRepository, BrowserRepository browserRepository, SettingsPrivacyActivityResultProxy resultProxy, SettingsPrivacyAnalytics analytics) {
    super(schedulersProvider);
    this.settingsRepository = settingsRepository;
    this.historyRepository = historyRepository;
    this.browserRepository = browserRepository;
    this.resultProxy = resultProxy;
    this.analytics = analytics;
  }

  /**
   * Reads all four flags from the repository on each call, so the view matches what is stored
   * rather than any earlier toggle.
   */
  private void updateViews(boolean animate) {
    getView().setKeepHistorySwitchState(settingsRepository.isKeepHistoryEnabled(), animate);
    getView().setKeepPasswordState(settingsRepository.isKeepPasswordsEnabled());
    getView().setShowNotificationsState(settingsRepository.isShowNotificationsEnabled());
    getView().setTrackLocationState(settingsRepository.isTrackLocationEnabled());
  }

  private void clearAllData() {
    // Both clears use a stub success consumer and only log errors, and the view is not told when
    // either finishes; the history clear goes through subscribeRealm while the browser clear uses
    // plain subscribe.
    subscribeRealm(historyRepository.clearHistory(), new StubConsumer<>(), new LogErrorConsumer());
    subscribe(browserRepository.clearAllData(), new StubConsumer<>(), new LogErrorConsumer());
  }

  @Override
  public void onLoad(boolean firstLoad) {
    super.onLoad(firstLoad);
    updateViews(false);
    // Each boolean from the passwords screen updates only the description text; nothing is saved
    // here.
    subscribe(resultProxy.observeResult(),
        keepPasswords -> getView().setKeepPasswordState(keepPasswords), new LogErrorConsumer());
    getView().registerActivityResultProxy(resultProxy);
  }

  void onClearDataClicked() {
    getView().showClearDataDialog();
  }

  void onKeepHistoryChanged(boolean enabled) {
    settingsRepository.saveKeepHistoryState(enabled);
    // Only this toggle is logged; notification and location changes are saved without analytics.
    analytics.logKeepHistoryChange(enabled);
  }

  void onShowNotificationsChanged(boolean enabled) {
    settingsRepository.saveShowNotificationsState(enabled);
  }

  void onTrackLocationChanged(boolean enabled) {
    settingsRepository.saveTrackLocationState(enabled);
  }

  void onWipeAllClicked() {
    getView().showWipeAllDialog();
  }

  void onClearDataConfirmed() {
    clearAllData();
  }

  public void onWipeAllConfirmed() {
    clearAllData();
    // updateViews must come after resetAllSettings so that it reads the reset values; passing true
    // animates the keep-history switch to its new state.
    settingsRepository.resetAllSettings();
    updateViews(true);
  }

}
