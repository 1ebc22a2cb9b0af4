/*
 * Wires the crop screen. The builder collects the AppComponent and a SettingsWallpaperCropModule
 * that holds the image path. Each inject call builds a new SettingsWallpaperCropPresenter from the
 * app's scheduler provider, its browser repository and that path, and stores it into the activity.
 * build must succeed before inject can run, and it fails at once if either dependency is missing.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsWallpaperCropComponent implements SettingsWallpaperCropComponent {
  private Provider<String> wallpaperFilePathProvider;

  private AppComponent appComponent;

  private DaggerSettingsWallpaperCropComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;

    // DoubleCheck caches the first path returned by the module, so every presenter built by this
    // component gets that same value.
    this.wallpaperFilePathProvider =
        DoubleCheck.provider(
            SettingsWallpaperCropModule_ProvideWallpaperFilePathFactory.create(
                builder.settingsWallpaperCropModule));
  }

  @Override
  public void inject(SettingsWallpaperCropActivity settingsWallpaperCropActivity) {
    injectActivity(settingsWallpaperCropActivity);
  }

  private SettingsWallpaperCropActivity injectActivity(
      SettingsWallpaperCropActivity instance) {
    SettingsWallpaperCropActivity_MembersInjector.injectPresenter(
        instance, createPresenter());
    return instance;
  }

  /**
   * Builds a new presenter on each call. A null from either AppComponent method throws
   * NullPointerException with the given message instead of reaching the constructor.
   */
  private SettingsWallpaperCropPresenter createPresenter() {
    return new SettingsWallpaperCropPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.browserRepository(),
            "Cannot return null from a non-@Nullable component method"),
        wallpaperFilePathProvider.get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private SettingsWallpaperCropModule settingsWallpaperCropModule;

    private Builder() {}

    /**
     * The module is null-checked and then discarded; nothing in this component reads it.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder activityViewModule(ActivityViewModule activityViewModule) {
      Preconditions.checkNotNull(activityViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder settingsWallpaperCropModule(SettingsWallpaperCropModule 
            settingsWallpaperCropModule) {
      this.settingsWallpaperCropModule = Preconditions.checkNotNull(settingsWallpaperCropModule);
      return this;
    }

    public SettingsWallpaperCropComponent build() {
      // The module is checked before the AppComponent, so when both are missing the module's
      // message is the one reported.
      if (settingsWallpaperCropModule == null) {
        throw new IllegalStateException(
            SettingsWallpaperCropModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsWallpaperCropComponent(this);
    }
  }
}
