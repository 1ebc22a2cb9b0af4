/*
 * Drives the experimental settings screen: onLoad reads the plugin manager and settings repository
 * into the view's switches, and each toggle handler writes the new value back, in some cases also
 * rewriting proxy addresses and asking the proxy initializer to reapply. The QUIC row is shown
 * only while the proxy is enabled, both on load and after a proxy toggle.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import javax.inject.Inject;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.proxy.MarlinProxyInitializer;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.base.activity.BasePresenter;

class SettingsExperimentalPresenter extends BasePresenter<SettingsExperimentalActivity> {
  private final MarlinProxyInitializer proxyInitializer;
  private final SettingsRepository settingsRepository;
  private final PluginManager pluginManager;
  private final ExperimentalSettingsAnalytics analytics;

  @Inject
  SettingsExperimentalPresenter(SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      MarlinProxyInitializer proxyInitializer,
      PluginManager pluginManager,
      ExperimentalSettingsAnalytics analytics) {
    super(schedulersProvider);
    this.proxyInitializer = proxyInitializer;
    this.settingsRepository = settingsRepository;
    this.pluginManager = pluginManager;
    this.analytics = analytics;
  }

  private void updateQuicViews(boolean isEnable) {
    if (isEnable) {
      getView().initScope();
    } else {
      getView().hideQuicViews();
    }
  }

  /**
   * For true, both addresses get the QUIC pair; for false, the HTTP and the HTTPS field both get
   * the same plain HTTP address.
   */
  private void setProxyAddresses(boolean isQuic) {
    String httpAddress = isQuic ? "quic://gateway.example:37647" :
        "http://gateway.example:37646";
    String httpsAddress = isQuic ? "https://secure-gateway.example:37647" :
        "http://gateway.example:37646";
    settingsRepository.setHttpProxyAddress(httpAddress);
    settingsRepository.setHttpsProxyAddress(httpsAddress);
  }

  public void onBackClicked() {
    getView().finish();
  }

  void enablePlugin(String name) {
    pluginManager.registerPlugin(name);
  }

  /**
   * Addresses are rewritten only when turning the proxy on, using the stored QUIC flag; turning it
   * off leaves them as they were. The initializer runs after both repository writes.
   */
  void onProxyToggled(boolean enabled) {
    analytics.logProxyChange(enabled);
    settingsRepository.setProxyState(enabled);
    if (enabled) {
      setProxyAddresses(settingsRepository.isQuicEnabled());
    }
    proxyInitializer.setupProxyIfNeed();
    updateQuicViews(enabled);
  }

  void disablePlugin(String name) {
    pluginManager.unregisterPlugin(name);
  }

  void onFacebookAdsToggled(boolean enabled) {
    if (enabled) {
      enablePlugin("Facebook_ADS");
    } else {
      disablePlugin("Facebook_ADS");
    }
    analytics.logFacebookAdsBlock(enabled);
  }

  void onTtsToggled(boolean enabled) {
    settingsRepository.setTextToSpeechState(enabled);
  }

  /**
   * Rewrites the addresses even while the proxy is off, and stores them before the QUIC flag.
   */
  void onQuicToggled(boolean enabled) {
    setProxyAddresses(enabled);
    settingsRepository.setQuicState(enabled);
    proxyInitializer.setupProxyIfNeed();
  }

  @Override
  public void onLoad(boolean justCreated) {
    super.onLoad(justCreated);
    getView().setFacebookAdsSwitchState(
        pluginManager.isPluginEnabled("Facebook_ADS"));
    getView().setQuicSwitchState(settingsRepository.isQuicEnabled());
    getView().setTextToSpeech(settingsRepository.isTTSEnabled());
    // The proxy flag is read once so the QUIC row and the proxy switch reflect the same value.
    boolean isProxyEnabled = settingsRepository.isProxyEnabled();
    updateQuicViews(isProxyEnabled);
    getView().setProxySwitchState(isProxyEnabled);
  }
}
