/*
 * Sets the presenter field on a LauncherActivity. injectMembers takes the presenter from a stored
 * provider; the static injectPresenter, used by the launcher component, takes it directly.
 */
package tech.almevio.ui.screen.launcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<LauncherPresenter> presenterProvider;

  public LauncherActivity_MembersInjector(Provider<LauncherPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<LauncherPresenter> presenterProvider) {
    return new LauncherActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The value is cast, so any other type throws ClassCastException. The field is written directly,
   * which needs package access.
   */
  public static void injectPresenter(LauncherActivity instance, Object presenter) {
    instance.presenter = (LauncherPresenter) presenter;
  }
}
