/*
 * Builds the dependency graph for the password edit screen and injects a presenter into its
 * activity. Builder collects a SettingsPasswordEditModule, which carries the edited entry and its
 * index, and the AppComponent; build refuses to proceed unless both are set. initialize wires the
 * providers once. The analytics object, entry and index come from the module and are memoized per
 * component, while the analytics core, scheduler provider and passwords repository come from the
 * AppComponent. Each inject call builds a fresh SettingsPasswordEditPresenter from these pieces
 * and stores it in the activity's presenter field.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsPasswordEditComponent implements SettingsPasswordEditComponent {
  /**
   * Kept for createPresenter, which reads the scheduler provider and passwords repository from it
   * on every call.
   */
  private AppComponent appComponent;

  private AnalyticsCoreProvider analyticsCoreProvider;

  private Provider<SettingsPasswordEditAnalytics> settingsAnalytics;

  private Provider<PasswordEntry> passwordEntry;

  private Provider<Integer> passwordIndex;

  private DaggerSettingsPasswordEditComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    // DoubleCheck memoizes the first result, so the analytics object is shared by every presenter
    // this component creates, and so is the single analytics core lookup that building it
    // triggers.
    this.settingsAnalytics =
        DoubleCheck.provider(
            SettingsPasswordEditModule_ProvideSettingsAnalyticsFactory.create(
                builder.settingsPasswordEditModule,
                analyticsCoreProvider));
    this.passwordEntry =
        DoubleCheck.provider(SettingsPasswordEditModule_ProvidePasswordEntryFactory.create(builder.settingsPasswordEditModule));
    this.passwordIndex =
        DoubleCheck.provider(SettingsPasswordEditModule_ProvidePasswordIndexFactory.create(builder.settingsPasswordEditModule));
  }

  @Override
  public void inject(SettingsPasswordEditActivity activity) {
    injectActivity(activity);
  }

  /**
   * Sets only the presenter field, then returns the same activity it was given.
   */
  private SettingsPasswordEditActivity injectActivity(SettingsPasswordEditActivity instance) {
    SettingsPasswordEditActivity_MembersInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * The presenter is not cached, so a second inject call yields a new presenter that still shares
   * the memoized analytics, entry and index. The null checks turn a null from the AppComponent
   * into a NullPointerException with the quoted message.
   */
  private SettingsPasswordEditPresenter createPresenter() {
    return new SettingsPasswordEditPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.passwordsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        settingsAnalytics.get(),
        passwordEntry.get(),
        passwordIndex.get());
  }

  public static final class Builder {
    private SettingsPasswordEditModule settingsPasswordEditModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required: for example, omitting appComponent(...) makes build throw
     * IllegalStateException naming AppComponent.
     */
    public SettingsPasswordEditComponent build() {
      if (settingsPasswordEditModule == null) {
        throw new IllegalStateException(
            SettingsPasswordEditModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsPasswordEditComponent(this);
    }

    public Builder settingsPasswordEditModule(SettingsPasswordEditModule settingsPasswordEditModule) {
      this.settingsPasswordEditModule = Preconditions.checkNotNull(settingsPasswordEditModule);
      return this;
    }

    /**
     * @deprecated {@code ActivityModule} are no longer necessary in Dagger components. They may be
     *     safely removed.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The argument is only null-checked and then dropped, and the component keeps no reference
      // to it.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * @deprecated {@code ActivityViewModule} are no longer necessary in Dagger components. They may
     *     be safely removed.
     */
    @Deprecated
    public Builder activityViewModule(ActivityViewModule activityViewModule) {
      Preconditions.checkNotNull(activityViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Defers the AppComponent lookup of AnalyticsCore until get is called. Because the DoubleCheck
   * in initialize sits in front of it, that lookup happens at most once per component.
   */
  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsCore get() {
      return Preconditions.checkNotNull(
          appComponent.analyticsCore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
