/*
 * Sets the presenter field of SettingsPasswordEditActivity. It does so either from a held provider
 * through injectMembers, or directly through the static injectPresenter that the component calls.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SettingsPasswordEditActivity_MembersInjector
    implements MembersInjector<SettingsPasswordEditActivity> {
  private final Provider<SettingsPasswordEditPresenter> presenterProvider;

  public SettingsPasswordEditActivity_MembersInjector(
      Provider<SettingsPasswordEditPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsPasswordEditActivity> create(
      Provider<SettingsPasswordEditPresenter> presenterProvider) {
    return new SettingsPasswordEditActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsPasswordEditActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SettingsPasswordEditActivity instance, Object presenter) {
    // Casts the Object argument, so passing anything other than a SettingsPasswordEditPresenter
    // throws ClassCastException.
    instance.presenter = (SettingsPasswordEditPresenter) presenter;
  }
}
