/*
 * Builds the object graph for the font settings activity. A Builder collects the app-level
 * component and the font module, build() checks that both are set, and the constructor copies them
 * into fields. Each inject call creates a new presenter from the app component's scheduler
 * provider and settings repository plus the font scale array, then stores it on the activity
 * through the members injector. The array comes through a provider wrapped in DoubleCheck, so the
 * module's resource lookup runs at most once per component.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsAppViewFontComponent implements SettingsAppViewFontComponent {
  /**
   * Wrapped in DoubleCheck in initialize, so the first get() reads the resource array and every
   * later call returns that same array instance.
   */
  private Provider<int[]> fontScalePercentsProvider;

  private AppComponent appComponent;

  private DaggerSettingsAppViewFontComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on every call and caches nothing, so injecting twice gives two
   * presenters that share one scale array. If either app component method returns null,
   * checkNotNull throws NullPointerException before the constructor runs.
   */
  private SettingsAppViewFontPresenter getSettingsAppViewFontPresenter() {
    return new SettingsAppViewFontPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.settingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        fontScalePercentsProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The constructor is private, so this runs only from build(), after both null checks have
    // passed; the fields are set before any inject call can read them.
    this.appComponent = builder.appComponent;
    this.fontScalePercentsProvider =
        DoubleCheck.provider(
            SettingsAppViewFontModule_ProvideFontScalePercentsFactory.create(builder.module));
  }

  @Override
  public void inject(SettingsAppViewFontActivity activity) {
    injectSettingsAppViewFontActivity(activity);
  }

  private SettingsAppViewFontActivity injectSettingsAppViewFontActivity(
      SettingsAppViewFontActivity instance) {
    SettingsAppViewFontActivity_MembersInjector.injectPresenter(
        instance, getSettingsAppViewFontPresenter());
    return instance;
  }

  public static final class Builder {
    private SettingsAppViewFontModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module and the app component must both be set; if either is missing, build throws
     * IllegalStateException naming the missing type.
     */
    public SettingsAppViewFontComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            SettingsAppViewFontModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsAppViewFontComponent(this);
    }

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
      // checkNotNull throws NullPointerException when the setter is called, so a null is caught
      // here rather than by build's check.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder settingsAppViewFontModule(SettingsAppViewFontModule settingsAppViewFontModule) {
      this.module = Preconditions.checkNotNull(settingsAppViewFontModule);
      return this;
    }
  }
}
