/*
 * Sets the activity's injected presenter and plugin manager fields, either from two providers
 * through injectMembers or directly through the static setters that the component calls.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.plugins.PluginManager;

public final class SettingsExperimentalActivity_MembersInjector implements MembersInjector<SettingsExperimentalActivity> {
  private final Provider<SettingsExperimentalPresenter> presenterProvider;
  private final Provider<PluginManager> pluginManagerProvider;

  public SettingsExperimentalActivity_MembersInjector(
      Provider<SettingsExperimentalPresenter> presenterProvider,
      Provider<PluginManager> pluginManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.pluginManagerProvider = pluginManagerProvider;
  }

  public static MembersInjector<SettingsExperimentalActivity> create(
      Provider<SettingsExperimentalPresenter> presenterProvider,
      Provider<PluginManager> pluginManagerProvider) {
    return new SettingsExperimentalActivity_MembersInjector(
        presenterProvider, pluginManagerProvider);
  }

  @Override
  public void injectMembers(SettingsExperimentalActivity instance) {
    // Each call pulls a value from both providers, so whether the instances are new or shared
    // depends on the providers passed to create.
    injectPresenter(instance, presenterProvider.get());
    injectPluginManager(instance, pluginManagerProvider.get());
  }

  public static void injectPresenter(
      SettingsExperimentalActivity instance, Object presenter) {
    instance.presenter = (SettingsExperimentalPresenter) presenter;
  }

  public static void injectPluginManager(
      SettingsExperimentalActivity instance, PluginManager pluginManager) {
    instance.pluginManager = pluginManager;
  }
}
