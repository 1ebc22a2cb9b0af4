/*
 * Assembles a BrowseFragmentPresenter from fifteen inputs: nine repositories and services, the
 * analytics object, a leak watcher, the navigation router, and the per-tab values tab id, start
 * URL and saved-page flag. The factory only stores providers; get resolves every one of them
 * through provideInstance and passes the results, in a fixed positional order, to the presenter
 * constructor. newBrowseFragmentPresenter is the same construction for callers that already hold
 * concrete values. No presenter is kept here, so each get builds a new one; sharing comes from
 * wrapping the factory in a memoizing provider.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;

import javax.inject.Provider;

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

public final class BrowseFragmentPresenter_Factory implements Factory<BrowseFragmentPresenter> {
  private final Provider<ParserRepository> parserRepositoryProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<BrowserRepository> browserRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SharingDelegate> sharingDelegateProvider;

  private final Provider<SchedulersProvider> schedulersProviderProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<InstantWebRepository> instantWebRepositoryProvider;

  /**
   * Typed as BrowserAnalytics here, though newBrowseFragmentPresenter takes the same dependency as
   * Object and casts it back.
   */
  private final Provider<BrowserAnalytics> browserAnalyticsProvider;

  private final Provider<LeakWatcher> leakWatcherProvider;

  private final Provider<MarlinNavigationRouter> marlinNavigationRouterProvider;

  /**
   * The tab id, start URL and saved-page providers carry values specific to one tab, unlike the
   * shared repositories above; in the component they are built from the BrowseModule rather than
   * the parent component.
   */
  private final Provider<Long> tabIdProvider;

  private final Provider<String> startUrlProvider;

  private final Provider<Boolean> isSavedPageProvider;

  /**
   * Stores the providers only; none is queried at construction, so building the factory triggers
   * no repository lookups.
   */
  public BrowseFragmentPresenter_Factory(Provider<ParserRepository> parserRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SharingDelegate> sharingDelegateProvider,
      Provider<SchedulersProvider> schedulersProviderProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<InstantWebRepository> instantWebRepositoryProvider,
      Provider<BrowserAnalytics> browserAnalyticsProvider,
      Provider<LeakWatcher> leakWatcherProvider,
      Provider<MarlinNavigationRouter> marlinNavigationRouterProvider, Provider<Long> tabIdProvider,
      Provider<String> startUrlProvider, Provider<Boolean> isSavedPageProvider) {
    this.parserRepositoryProvider = parserRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.browserRepositoryProvider = browserRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.sharingDelegateProvider = sharingDelegateProvider;
    this.schedulersProviderProvider = schedulersProviderProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.instantWebRepositoryProvider = instantWebRepositoryProvider;
    this.browserAnalyticsProvider = browserAnalyticsProvider;
    this.leakWatcherProvider = leakWatcherProvider;
    this.marlinNavigationRouterProvider = marlinNavigationRouterProvider;
    this.tabIdProvider = tabIdProvider;
    this.startUrlProvider = startUrlProvider;
    this.isSavedPageProvider = isSavedPageProvider;
  }

  /**
   * Static entry point used when wiring a component; it is equivalent to the constructor and takes
   * the providers in the same order.
   */
  public static BrowseFragmentPresenter_Factory create(
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SharingDelegate> sharingDelegateProvider,
      Provider<SchedulersProvider> schedulersProviderProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<InstantWebRepository> instantWebRepositoryProvider,
      Provider<BrowserAnalytics> browserAnalyticsProvider,
      Provider<LeakWatcher> leakWatcherProvider,
      Provider<MarlinNavigationRouter> marlinNavigationRouterProvider, Provider<Long> tabIdProvider,
      Provider<String> startUrlProvider, Provider<Boolean> isSavedPageProvider) {
    return new BrowseFragmentPresenter_Factory(parserRepositoryProvider, searchRepositoryProvider, historyRepositoryProvider, browserRepositoryProvider, settingsRepositoryProvider, sharingDelegateProvider, schedulersProviderProvider, downloadRepositoryProvider, instantWebRepositoryProvider, browserAnalyticsProvider, leakWatcherProvider, marlinNavigationRouterProvider, tabIdProvider, startUrlProvider, isSavedPageProvider);
  }

  /**
   * Builds a presenter from already resolved values, with no provider lookups. tabId and
   * isSavedPage are primitives here, so the caller must supply real values rather than null.
   */
  public static BrowseFragmentPresenter newBrowseFragmentPresenter(
      ParserRepository parserRepository, SearchRepository searchRepository,
      HistoryRepository historyRepository, BrowserRepository browserRepository,
      SettingsRepository settingsRepository, SharingDelegate sharingDelegate,
      SchedulersProvider schedulersProvider, DownloadRepository downloadRepository,
      InstantWebRepository instantWebRepository, Object browserAnalytics,
      LeakWatcher leakWatcher, MarlinNavigationRouter marlinNavigationRouter, long tabId,
      String startUrl, boolean isSavedPage) {
    // The cast throws ClassCastException if browserAnalytics is anything other than a
    // BrowserAnalytics or null; a null passes the cast unchanged.
    return new BrowseFragmentPresenter(parserRepository, searchRepository, historyRepository, browserRepository, settingsRepository, sharingDelegate, schedulersProvider, downloadRepository, instantWebRepository, (BrowserAnalytics) browserAnalytics, leakWatcher, marlinNavigationRouter, tabId, startUrl, isSavedPage);
  }

  /**
   * Resolves all fifteen providers and constructs the presenter; both get and any caller holding
   * the providers can use it without a factory instance.
   */
  public static BrowseFragmentPresenter provideInstance(
      Provider<ParserRepository> parserRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<BrowserRepository> browserRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SharingDelegate> sharingDelegateProvider,
      Provider<SchedulersProvider> schedulersProviderProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<InstantWebRepository> instantWebRepositoryProvider,
      Provider<BrowserAnalytics> browserAnalyticsProvider,
      Provider<LeakWatcher> leakWatcherProvider,
      Provider<MarlinNavigationRouter> marlinNavigationRouterProvider, Provider<Long> tabIdProvider,
      Provider<String> startUrlProvider, Provider<Boolean> isSavedPageProvider) {
    // Arguments are evaluated left to right, so the providers are queried in declaration order,
    // parser repository first and saved-page flag last; if one throws, the later ones are never
    // queried and no presenter is made. Example: in the component, where the parser repository
    // comes from the parent component, an exception from that lookup leaves the other fourteen
    // providers untouched.
    return new BrowseFragmentPresenter(parserRepositoryProvider.get(), searchRepositoryProvider.get(), historyRepositoryProvider.get(), browserRepositoryProvider.get(), settingsRepositoryProvider.get(), sharingDelegateProvider.get(), schedulersProviderProvider.get(), downloadRepositoryProvider.get(), instantWebRepositoryProvider.get(), browserAnalyticsProvider.get(), leakWatcherProvider.get(), marlinNavigationRouterProvider.get(), tabIdProvider.get(), startUrlProvider.get(), isSavedPageProvider.get());
  }

  /**
   * Every call constructs a fresh presenter; with the component's DoubleCheck wrapping, get on
   * this factory runs only once per component, so one presenter is shared by every fragment that
   * component injects.
   */
  @Override
  public BrowseFragmentPresenter get() {
    return provideInstance(parserRepositoryProvider, searchRepositoryProvider, historyRepositoryProvider, browserRepositoryProvider, settingsRepositoryProvider, sharingDelegateProvider, schedulersProviderProvider, downloadRepositoryProvider, instantWebRepositoryProvider, browserAnalyticsProvider, leakWatcherProvider, marlinNavigationRouterProvider, tabIdProvider, startUrlProvider, isSavedPageProvider);
  }
}
