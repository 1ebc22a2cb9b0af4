/*
 * Sets SettingsWallpaperCropActivity.presenter. The component calls the static injectPresenter
 * directly with a presenter it builds, and injectMembers does the same with one taken from
 * presenterProvider.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsWallpaperCropActivity_MembersInjector
    implements MembersInjector<SettingsWallpaperCropActivity> {
  private final Provider<SettingsWallpaperCropPresenter> presenterProvider;

  public SettingsWallpaperCropActivity_MembersInjector(
      Provider<SettingsWallpaperCropPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsWallpaperCropActivity> create(
      Provider<SettingsWallpaperCropPresenter> presenterProvider) {
    return new SettingsWallpaperCropActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsWallpaperCropActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SettingsWallpaperCropActivity instance,
      Object presenter) {
    // Takes Object and casts it, so a value of any other type throws ClassCastException. The field
    // must keep package access for this assignment to compile.
    instance.presenter = (SettingsWallpaperCropPresenter) presenter;
  }
}
