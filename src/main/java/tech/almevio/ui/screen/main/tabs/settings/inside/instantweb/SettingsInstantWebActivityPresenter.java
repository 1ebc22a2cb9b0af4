/*
 * Mediates between the instant-web settings screen and storage. On load it reads the instant-web
 * and ad-blocking states from the settings repository and the sticky-header state from the plugin
 * manager, then pushes them to the view. User toggles flow back in and are each saved or applied
 * and then logged, except ad blocking, which is logged before it is saved.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import javax.inject.Inject;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.base.activity.BasePresenter;

public class SettingsInstantWebActivityPresenter
    extends BasePresenter<SettingsInstantWebActivity> {

  /**
   * Used by both the load path and the toggle path; the sticky-header state lives only as this
   * plugin's registration, not in the settings repository.
   */
  public static final String FACEBOOK_HEADER_PLUGIN_NAME = "Facebook_header";

  private final SettingsRepository settingsRepository;
  private final PluginManager pluginManager;
  private final InstantWebAnalytics analytics;

  @Inject
  public SettingsInstantWebActivityPresenter(
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      PluginManager pluginManager,
      InstantWebAnalytics analytics) {
    super(schedulersProvider);
    this.settingsRepository = settingsRepository;
    this.pluginManager = pluginManager;
    this.analytics = analytics;
  }

  @Override
  public void onLoad(boolean viewCreated) {
    super.onLoad(viewCreated);
    getView().setInstantWebChecked(settingsRepository.isInstantWebEnabled());
    getView().setAdblockChecked(settingsRepository.isAdBlockingEnabled());
    getView().setFacebookStickyHeader(pluginManager.isPluginEnabled(FACEBOOK_HEADER_PLUGIN_NAME));
  }

  void setInstantWebEnabled(boolean enabled) {
    settingsRepository.saveInstantWebState(enabled);
    analytics.logInstantWebChange(enabled);
  }

  void setAdblockEnabled(boolean enabled) {
    analytics.logAdBlockingChange(enabled);
    settingsRepository.setAdblockState(enabled);
  }

  /**
   * Enabling registers the plugin and disabling unregisters it; the analytics event is logged in
   * both cases, after the plugin change.
   */
  void setFacebookStickyHeaderEnabled(boolean enabled) {
    if (enabled) {
      registerPlugin(FACEBOOK_HEADER_PLUGIN_NAME);
    } else {
      unregisterPlugin(FACEBOOK_HEADER_PLUGIN_NAME);
    }

    analytics.logFacebookStickyHeaderChange(enabled);
  }

  void registerPlugin(String pluginName) {
    pluginManager.registerPlugin(pluginName);
  }

  void unregisterPlugin(String pluginName) {
    pluginManager.unregisterPlugin(pluginName);
  }
}
