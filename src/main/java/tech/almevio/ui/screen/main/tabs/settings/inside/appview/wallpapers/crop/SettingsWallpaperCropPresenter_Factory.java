/*
 * Builds SettingsWallpaperCropPresenter from three providers and asks each for a value on every
 * get, so each call yields a new presenter. The static provideInstance and
 * newSettingsWallpaperCropPresenter build one from providers or from plain values without needing
 * a factory instance.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;

public final class SettingsWallpaperCropPresenter_Factory
    implements Factory<SettingsWallpaperCropPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<BrowserRepository> browserRepositoryProvider;

  private final Provider<String> wallpaperFilePathProvider;

  public SettingsWallpaperCropPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<String> wallpaperFilePathProvider) {
    this.schedulersProvider = schedulersProvider;
    this.browserRepositoryProvider = browserRepositoryProvider;
    this.wallpaperFilePathProvider = wallpaperFilePathProvider;
  }

  @Override
  public SettingsWallpaperCropPresenter get() {
    // Delegates to the static method, so the instance path and the static path build presenters
    // the same way.
    return provideInstance(schedulersProvider, browserRepositoryProvider, wallpaperFilePathProvider);
  }

  public static SettingsWallpaperCropPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<String> wallpaperFilePathProvider) {
    return new SettingsWallpaperCropPresenter(
        schedulersProvider.get(),
        browserRepositoryProvider.get(),
        wallpaperFilePathProvider.get());
  }

  public static SettingsWallpaperCropPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<String> wallpaperFilePathProvider) {
    return new SettingsWallpaperCropPresenter_Factory(
        schedulersProvider, browserRepositoryProvider, wallpaperFilePathProvider);
  }

  /**
   * Proxies {@link SettingsWallpaperCropPresenter#SettingsWallpaperCropPresenter(SchedulersProvider,
   * BrowserRepository, String)}.
   */
  public static SettingsWallpaperCropPresenter newSettingsWallpaperCropPresenter(
      SchedulersProvider schedulersProvider,
      BrowserRepository browserRepository,
      String wallpaperFilePath) {
    // A plain constructor call with values already resolved; unlike provideInstance, it takes no
    // providers.
    return new SettingsWallpaperCropPresenter(
        schedulersProvider, browserRepository, wallpaperFilePath);
  }
}
