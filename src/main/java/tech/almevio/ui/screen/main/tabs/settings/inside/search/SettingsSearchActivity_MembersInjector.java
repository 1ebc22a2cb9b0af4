/*
 * Assigns the presenter field of SettingsSearchActivity. injectMembers takes the presenter from
 * the stored provider. The static method assigns a presenter the caller already has, as
 * DaggerSettingsSearchActivityComponent does. The cast throws ClassCastException for any other
 * type.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsSearchActivity_MembersInjector implements MembersInjector<SettingsSearchActivity> {
  private final Provider<SettingsSearchPresenter> presenterProvider;

  public SettingsSearchActivity_MembersInjector(Provider<SettingsSearchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsSearchActivity> create(Provider<SettingsSearchPresenter> presenterProvider) {
    return new SettingsSearchActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsSearchActivity instance) {
    injectSettingsSearchActivityPresenter(instance, presenterProvider.get());
  }

  public static void injectSettingsSearchActivityPresenter(
      SettingsSearchActivity instance, Object presenter) {
    instance.presenter = (SettingsSearchPresenter) presenter;
  }
}
