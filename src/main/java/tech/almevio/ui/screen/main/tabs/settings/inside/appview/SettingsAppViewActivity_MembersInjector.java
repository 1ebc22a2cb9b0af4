/*
 * Sets the injected presenter field of SettingsAppViewActivity. injectMembers takes a presenter
 * from the supplied provider. The static injectPresenter, which DaggerSettingsAppViewComponent
 * calls, assigns a presenter built elsewhere.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAppViewActivity_MembersInjector
    implements MembersInjector<SettingsAppViewActivity> {
  private final Provider<SettingsAppViewPresenter> presenterProvider;

  public SettingsAppViewActivity_MembersInjector(Provider<SettingsAppViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsAppViewActivity> create(
      Provider<SettingsAppViewPresenter> presenterProvider) {
    return new tech.almevio.ui.screen.main.tabs.settings.inside.appview.SettingsAppViewActivity_MembersInjector(
        presenterProvider);
  }

  @Override
  public void injectMembers(SettingsAppViewActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Takes Object and casts it, so anything other than a SettingsAppViewPresenter fails with
   * ClassCastException at the assignment.
   */
  public static void injectPresenter(SettingsAppViewActivity instance, Object presenter) {
    instance.presenter = (SettingsAppViewPresenter) presenter;
  }
}
