/*
 * Supplies the image path from SettingsWallpaperCropModule. get, provideInstance and
 * proxyProvideWallpaperFilePath form one chain that ends in the module's method, and the component
 * wraps this factory so the value is fetched once.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsWallpaperCropModule_ProvideWallpaperFilePathFactory
    implements Factory<String> {
  private final SettingsWallpaperCropModule module;

  public SettingsWallpaperCropModule_ProvideWallpaperFilePathFactory(
      SettingsWallpaperCropModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(SettingsWallpaperCropModule module) {
    return proxyProvideWallpaperFilePath(module);
  }

  public static SettingsWallpaperCropModule_ProvideWallpaperFilePathFactory create(
      SettingsWallpaperCropModule module) {
    return new SettingsWallpaperCropModule_ProvideWallpaperFilePathFactory(module);
  }

  /** Proxies {@link SettingsWallpaperCropModule#provideWallpaperFilePath()}. */
  public static String proxyProvideWallpaperFilePath(SettingsWallpaperCropModule instance) {
    // A null path from the module throws NullPointerException with this message. The activity
    // already rejects null or empty paths before it builds the module.
    return Preconditions.checkNotNull(
        instance.provideWallpaperFilePath(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
