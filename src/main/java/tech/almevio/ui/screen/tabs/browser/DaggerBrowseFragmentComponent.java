/*
 * Wires the browse fragment's dependencies from two sources: the parent AppComponent, reached
 * through small Provider adapters, and a BrowseModule holding per-tab values. A Builder must
 * receive both before build, which constructs the component and runs initialize once to create
 * every provider. Module-backed bindings and the presenter are wrapped in DoubleCheck, so each is
 * created at most once per component and then shared, while the AppComponent adapters ask the
 * parent on every call. inject then writes the presenter, thumbnail retriever, leak watcher and
 * plugin manager into a fragment.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.sharing.SharingDelegate;
import tech.almevio.navigation.MarlinNavigationRouter;
import tech.almevio.ui.screen.tabs.browser.thumbnail.AllTabsThumbnailRetriever;

/**
 * Dagger dependency injection graph for the browse fragment.
 */
public final class DaggerBrowseFragmentComponent implements BrowseComponent {
  /**
   * Kept for injectFragment, which reads the leak watcher and plugin manager from it directly
   * rather than through the adapters; it is set only at the end of initialize.
   */
  private AppComponent appComponent;

  private ParserRepositoryProvider parserRepositoryProvider;

  private SearchRepositoryProvider searchRepositoryProvider;

  private HistoryRepositoryProvider historyRepositoryProvider;

  private BrowserRepositoryProvider browserRepositoryProvider;

  private SettingsRepositoryProvider settingsRepositoryProvider;

  private Provider<SharingDelegate> sharingDelegateProvider;

  private SchedulersProviderProvider schedulersProviderProvider;

  private DownloadRepositoryProvider downloadRepositoryProvider;

  private InstantWebRepositoryProvider instantWebRepositoryProvider;

  private AnalyticsCoreProvider analyticsCoreProvider;

  /**
   * Memoized: built from the module and one AnalyticsCore on first use, then the same object is
   * returned for the life of this component.
   */
  private Provider<BrowserAnalytics> browserAnalyticsProvider;

  private LeakWatcherProvider leakWatcherProvider;

  private Provider<MarlinNavigationRouter> marlinNavigationRouterProvider;

  /**
   * The tab id, start URL and saved-page providers are memoized, so the values read from the
   * module on first use stay fixed for this component.
   */
  private Provider<Long> tabIdProvider;

  private Provider<String> startUrlProvider;

  private Provider<Boolean> isSavedPageProvider;

  /**
   * Memoized, so every fragment injected by this component receives the same presenter object.
   */
  private Provider<BrowseFragmentPresenter> presenterProvider;

  private Provider<AllTabsThumbnailRetriever> tabsThumbnailRetrieverProvider;

  /**
   * Private so that instances only come from Builder.build, which has already checked that both
   * inputs are set.
   */
  private DaggerBrowseFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider passed into a factory's create must already be assigned, because
   * create captures the field's current value. Moving, say, the parserRepositoryProvider
   * assignment below the router line would give the router factory a null provider and fail with a
   * NullPointerException on the first get.
   */
  private void initialize(final Builder builder) {
    this.parserRepositoryProvider = new ParserRepositoryProvider(builder.appComponent);
    this.searchRepositoryProvider = new SearchRepositoryProvider(builder.appComponent);
    this.historyRepositoryProvider = new HistoryRepositoryProvider(builder.appComponent);
    this.browserRepositoryProvider = new BrowserRepositoryProvider(builder.appComponent);
    this.settingsRepositoryProvider = new SettingsRepositoryProvider(builder.appComponent);
    // DoubleCheck.provider caches the first result and returns it thereafter, with locking so
    // concurrent first calls still create only one delegate.
    this.sharingDelegateProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideSharingDelegateFactory.create(builder.module));
    this.schedulersProviderProvider = new SchedulersProviderProvider(builder.appComponent);
    this.downloadRepositoryProvider = new DownloadRepositoryProvider(builder.appComponent);
    this.instantWebRepositoryProvider = new InstantWebRepositoryProvider(builder.appComponent);
    this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.appComponent);
    this.browserAnalyticsProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideBrowserAnalyticsFactory.create(builder.module, analyticsCoreProvider));
    this.leakWatcherProvider = new LeakWatcherProvider(builder.appComponent);
    // The router's inputs are the plain adapters, so its parser, settings and schedulers values
    // are fetched from the parent once, when the memoized router is first built.
    this.marlinNavigationRouterProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideMarlinNavigationRouterFactory.create(builder.module, parserRepositoryProvider, settingsRepositoryProvider, schedulersProviderProvider));
    this.tabIdProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideTabIdFactory.create(builder.module));
    this.startUrlProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideStartUrlFactory.create(builder.module));
    this.isSavedPageProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideIsSavedPageFactory.create(builder.module));
    // The presenter factory receives the same provider objects as the other bindings, so, for
    // example, the navigation router and analytics object it gets are the very instances held by
    // marlinNavigationRouterProvider and browserAnalyticsProvider.
    this.presenterProvider = DoubleCheck.provider(BrowseFragmentPresenter_Factory.create(parserRepositoryProvider, searchRepositoryProvider, historyRepositoryProvider, browserRepositoryProvider, settingsRepositoryProvider, sharingDelegateProvider, schedulersProviderProvider, downloadRepositoryProvider, instantWebRepositoryProvider, browserAnalyticsProvider, leakWatcherProvider, marlinNavigationRouterProvider, tabIdProvider, startUrlProvider, isSavedPageProvider));
    // The retriever uses the leakWatcherProvider adapter, so it gets a LeakWatcher straight from
    // the parent when it is first built.
    this.tabsThumbnailRetrieverProvider = DoubleCheck.provider(BrowseFragmentModule_ProvideTabsThumbnailRetrieverFactory.create(builder.module, leakWatcherProvider));
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(BrowseFragment owner) {
    injectFragment(owner);
  }

  private BrowseFragment injectFragment(BrowseFragment instance) {
    // The presenter comes first; getting it the first time builds all of its memoized
    // dependencies, so later fragments injected by this component reuse them.
    BrowseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    BrowseFragment_MembersInjector.injectAllTabsThumbnailRetriever(instance, tabsThumbnailRetrieverProvider.get());
    // The leak watcher and plugin manager are read from appComponent on each injection, and a null
    // from either accessor raises a NullPointerException before the field is set.
    BrowseFragment_MembersInjector.injectLeakWatcher(instance, Preconditions.checkNotNull(appComponent.leakWatcher(), "Cannot return null from a non-@Nullable component method"));
    BrowseFragment_MembersInjector.injectPluginManager(instance, Preconditions.checkNotNull(appComponent.pluginManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BrowseModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails here, at the setter, rather than later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder browseFragmentModule(BrowseModule browseFragmentModule) {
      this.module = Preconditions.checkNotNull(browseFragmentModule);
      return this;
    }

    /**
     * Both module and appComponent must be supplied, in either order; build checks the module
     * before the parent component. Example: a builder given only appComponent throws
     * IllegalStateException naming BrowseModule.
     */
    public BrowseComponent build() {
      if (module == null) {
        throw new IllegalStateException(BrowseModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBrowseFragmentComponent(this);
    }
  }

  /**
   * Adapts one parent-component accessor to a Provider: get asks the AppComponent each time and
   * turns a null into a NullPointerException, so whether callers share an object is up to the
   * parent. The other adapter classes below follow the same pattern with their own accessor.
   */
  private static class ParserRepositoryProvider implements Provider<ParserRepository> {
    private final AppComponent appComponent;

    ParserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ParserRepository get() {
      return Preconditions.checkNotNull(appComponent.parserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SearchRepositoryProvider implements Provider<SearchRepository> {
    private final AppComponent appComponent;

    SearchRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchRepository get() {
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

  private static class DownloadRepositoryProvider implements Provider<DownloadRepository> {
    private final AppComponent appComponent;

    DownloadRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DownloadRepository get() {
      return Preconditions.checkNotNull(appComponent.downloadRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InstantWebRepositoryProvider implements Provider<InstantWebRepository> {
    private final AppComponent appComponent;

    InstantWebRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InstantWebRepository get() {
      return Preconditions.checkNotNull(appComponent.instantWebRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
    private final AppComponent appComponent;

    AnalyticsCoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsCore get() {
      // Consulted only by the analytics factory, and since that factory is memoized, at most once
      // per component unless its first build throws.
      return Preconditions.checkNotNull(appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LeakWatcherProvider implements Provider<LeakWatcher> {
    private final AppComponent appComponent;

    LeakWatcherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LeakWatcher get() {
      // This is the same accessor that injectFragment calls directly for the fragment's leak
      // watcher field.
      return Preconditions.checkNotNull(appComponent.leakWatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
