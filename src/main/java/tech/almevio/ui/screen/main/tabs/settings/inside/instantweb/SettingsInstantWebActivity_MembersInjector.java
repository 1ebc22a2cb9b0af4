/*
 * Sets the activity's presenter field. injectMembers resolves one presenter from its provider per
 * call. The static injectPresenter lets a component that has already built a presenter assign it
 * directly, as the screen component does. The write works only from this package because the field
 * is package-private.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsInstantWebActivity_MembersInjector
    implements MembersInjector<SettingsInstantWebActivity> {
  private final Provider<SettingsInstantWebActivityPresenter> presenterProvider;

  public SettingsInstantWebActivity_MembersInjector(
      Provider<SettingsInstantWebActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsInstantWebActivity> create(
      Provider<SettingsInstantWebActivityPresenter> presenterProvider) {
    return new SettingsInstantWebActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsInstantWebActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SettingsInstantWebActivity instance,
      SettingsInstantWebActivityPresenter presenter) {
    // Overwrites any presenter already set and does not check for null.
    instance.presenter = presenter;
  }
}
