/*
 * Wires AllTabsFragment by giving it a new AllTabsPresenter and the app's leak watcher. The
 * Builder must receive an AppComponent before build(); the module defaults to a new AllTabsModule.
 * initialize sets up a caching TabsAnalytics provider backed by AnalyticsCoreProvider. Each inject
 * call then builds a presenter from AppComponent values plus that shared TabsAnalytics.
 */
package tech.almevio.ui.screen.main.tabs.all;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;

public final class DaggerAllTabsFragmentComponent implements AllTabsFragmentComponent {
  private AppComponent appComponent;

  private Provider<TabsAnalytics> tabsAnalyticsProvider;

  /**
   * Supplies AnalyticsCore by asking the AppComponent on each get().
   */
  private AnalyticsCoreProvider tabsAnalytics;

  private DaggerAllTabsFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.tabsAnalytics = new AnalyticsCoreProvider(builder.appComponent);
    // DoubleCheck keeps the first TabsAnalytics it creates, so every presenter built by this
    // component shares one instance.
    this.tabsAnalyticsProvider =
        dagger.internal.DoubleCheck.provider(AllTabsModule_ProvideAnalyticsFactory.create(builder.module, tabsAnalytics));
  }

  @Override
  public void inject(AllTabsFragment fragment) {
    injectMembers(fragment);
  }

  /**
   * The presenter is set before the leak watcher; a null from appComponent.leakWatcher() throws
   * NullPointerException with the given message.
   */
  private AllTabsFragment injectMembers(AllTabsFragment instance) {
    AllTabsFragment_MembersInjector.injectPresenter(instance, createPresenter());
    AllTabsFragment_MembersInjector.injectLeakWatcher(
        instance,
        Preconditions.checkNotNull(
            appComponent.leakWatcher(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Builds a new presenter on each call, so injecting twice gives the fragment two different
   * presenters.
   */
  private AllTabsPresenter createPresenter() {
    return new AllTabsPresenter(
        Preconditions.checkNotNull(
            appComponent.schedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.historyRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.settingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        tabsAnalyticsProvider.get());
  }

  public static final class Builder {
    private AllTabsModule module;

    private AppComponent appComponent;

    private Builder() {}

    public AllTabsFragmentComponent build() {
      // The module is optional; only AppComponent is required, and build() throws
      // IllegalStateException naming it when it is absent.
      if (module == null) {
        this.module = new AllTabsModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAllTabsFragmentComponent(this);
    }

    public Builder allTabsModule(AllTabsModule module) {
      // Passing null here throws at once, not later at build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsCore get() {
      return analyticsCore();
    }

    public AnalyticsCore analyticsCore() {
      return Preconditions.checkNotNull(
          appComponent.analyticsCore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
