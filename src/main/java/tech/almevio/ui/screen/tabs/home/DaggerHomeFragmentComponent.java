/*
 * Builds and injects the home fragment's dependencies. The Builder collects a FragmentModule and
 * an AppComponent, both required, plus an optional HomeFragmentModule. The constructor then wires
 * every provider once in initialize. Repositories, schedulers and analytics core come from the
 * AppComponent through small adapters that reject null. The presenter and the fragment analytics
 * are cached per component, so inject hands every fragment it serves the same two objects.
 */
package tech.almevio.ui.screen.tabs.home;

import com.app.inject.module.ActivityProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.fragment.FragmentModule;
import tech.almevio.ui.base.fragment.FragmentModule_GetActivityProviderFactory;
import tech.almevio.ui.common.dagger.FragmentViewModule;
import tech.almevio.ui.common.navigation.HomeNavigator;
import tech.almevio.ui.common.navigation.HomeNavigator_Factory;

/**
 * Component for the home fragment. The navigator gets its activity from FragmentModule, the
 * analytics come from HomeFragmentModule, and the repositories from AppComponent.
 */
public final class DaggerHomeFragmentComponent implements HomeFragmentComponent {
  private Provider<ActivityProvider> getActivityProvider;

  private Provider<HomeNavigator> homeNavigatorProvider;

  private SearchRepositoryProvider searchRepositoryProvider;

  private HistoryRepositoryProvider historyRepositoryProvider;

  private BrowserRepositoryProvider browserRepositoryProvider;

  private SettingsRepositoryProvider settingsRepositoryProvider;

  private SchedulersProviderProvider schedulersProviderProvider;

  /**
   * Cached by DoubleCheck: the first get builds the presenter from the six providers, and later
   * gets on this component return that same instance.
   */
  private Provider<HomePresenter> presenterProvider;

  private AnalyticsCoreProvider analyticsCoreProvider;

  private Provider<HomeFragmentAnalytics> homeFragmentAnalyticsProvider;

  private DaggerHomeFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is assigned after the providers it is built from, since the factories capture them
   * at create time. For example, homeNavigatorProvider needs getActivityProvider already set;
   * moving that line later would hand the factory null.
   */
  private void initialize(final Builder builder) {
    this.getActivityProvider = FragmentModule_GetActivityProviderFactory.create(builder.fragmentModule);
    this.homeNavigatorProvider = HomeNavigator_Factory.create(getActivityProvider);
    // The adapters only keep the AppComponent here; they ask it for a repository on each get, so
    // nothing is fetched until injection.
    this.searchRepositoryProvider = new SearchRepositoryProvider(builder.appComponent);
    this.historyRepositoryProvider = new HistoryRepositoryProvider(builder.appComponent);
    this.browserRepositoryProvider = new BrowserRepositoryProvider(builder.appComponent);
    this.settingsRepositoryProvider = new SettingsRepositoryProvider(builder.appComponent);
    this.schedulersProviderProvider = new SchedulersProviderProvider(builder.appComponent);
    this.presenterProvider = DoubleCheck.provider(HomeFragmentPresenter_Factory.create(homeNavigatorProvider, searchRepositoryProvider, historyRepositoryProvider, browserRepositoryProvider, settingsRepositoryProvider, schedulersProviderProvider));
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    // Reads builder.homeFragmentModule, which build() has already filled with a default instance
    // when none was set.
    this.homeFragmentAnalyticsProvider = DoubleCheck.provider(HomeFragmentModule_ProvideHomeFragmentAnalyticsFactory.create(builder.homeFragmentModule, analyticsCoreProvider));
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  /**
   * Two fragments injected by one component receive the same presenter and analytics objects,
   * because both providers cache their first result.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectHomeFragmentPresenter(instance, presenterProvider.get());
    HomeFragment_MembersInjector.injectHomeFragmentAnalytics(instance, homeFragmentAnalyticsProvider.get());
    return instance;
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private HomeFragmentModule homeFragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * FragmentModule and AppComponent have no default and must be set; HomeFragmentModule gets a
     * new instance when missing.
     */
    public HomeFragmentComponent build() {
      // A missing required module fails here with IllegalStateException naming the module's class,
      // so no half-wired component is ever constructed.
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      // HomeFragmentModule is the only optional input; a default one is created here so initialize
      // can rely on it being non-null.
      if (homeFragmentModule == null) {
        this.homeFragmentModule = new HomeFragmentModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * FragmentViewModule declares no bindings, so the module is only null-checked.
     */
    @Deprecated
    public Builder fragmentViewModule(FragmentViewModule fragmentViewModule) {
      // The argument is null-checked and then dropped; nothing in this component reads it.
      Preconditions.checkNotNull(fragmentViewModule);
      return this;
    }

    public Builder homeFragmentModule(HomeFragmentModule homeFragmentModule) {
      this.homeFragmentModule = Preconditions.checkNotNull(homeFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class SearchRepositoryProvider implements Provider<SearchRepository> {
    private final AppComponent appComponent;

    SearchRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchRepository get() {
      // A null repository from AppComponent throws at get time, during injection, rather than when
      // the component is built.
      return Preconditions.checkNotNull(appComponent.searchRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HistoryRepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent appComponent;

    HistoryRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryRepository get() {
      return Preconditions.checkNotNull(appComponent.historyRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BrowserRepositoryProvider implements Provider<BrowserRepository> {
    private final AppComponent appComponent;

    BrowserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BrowserRepository get() {
      return Preconditions.checkNotNull(appComponent.browserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsRepositoryProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    SettingsRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsRepository get() {
      return Preconditions.checkNotNull(appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts AppComponent.schedulerProvider(), which has a singular name, to the SchedulersProvider
   * binding that the presenter factory takes.
   */
  private static class SchedulersProviderProvider implements Provider<SchedulersProvider> {
    private final AppComponent appComponent;

    SchedulersProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SchedulersProvider get() {
      return Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the analytics factory in initialize; because that factory is cached, this get runs at
   * most once per component.
   */
  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsCore get() {
      return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
