/*
 * Sets the activity's injected presenter field, either from a stored provider through
 * injectMembers or directly through the static injectPresenter, which the screen component calls.
 * The static method takes Object and casts it, so anything other than a
 * SettingsAppViewFontPresenter fails with ClassCastException.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAppViewFontActivity_MembersInjector
    implements MembersInjector<SettingsAppViewFontActivity> {
  private final Provider<SettingsAppViewFontPresenter> presenterProvider;

  public SettingsAppViewFontActivity_MembersInjector(
      Provider<SettingsAppViewFontPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsAppViewFontActivity> create(
      Provider<SettingsAppViewFontPresenter> presenterProvider) {
    return new SettingsAppViewFontActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsAppViewFontActivity instance) {
    // Asks the provider on each call; whether the presenter is new or shared depends on that
    // provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SettingsAppViewFontActivity instance, Object presenter) {
    instance.presenter = (SettingsAppViewFontPresenter) presenter;
  }
}
