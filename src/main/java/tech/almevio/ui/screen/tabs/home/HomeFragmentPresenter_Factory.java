/*
 * Builds HomePresenter from six dependencies: the navigator, the search, history, browser and
 * settings repositories, and the schedulers provider. get and provideInstance resolve every
 * provider at call time, so each call creates a new presenter from whatever the providers return
 * then. newHomeFragmentPresenter takes ready objects instead of providers. All three paths pass
 * the arguments positionally, so their order must match the HomePresenter constructor.
 */
package tech.almevio.ui.screen.tabs.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.common.navigation.HomeNavigator;

public final class HomeFragmentPresenter_Factory implements Factory<HomePresenter> {
  private final Provider<HomeNavigator> navigator;

  private final Provider<SearchRepository> searchRepository;

  private final Provider<HistoryRepository> historyRepository;

  private final Provider<BrowserRepository> browserRepository;

  private final Provider<SettingsRepository> settingsRepository;

  private final Provider<SchedulersProvider> schedulersProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get.
   */
  public HomeFragmentPresenter_Factory(
          Provider<HomeNavigator> navigator,
          Provider<SearchRepository> searchRepository,
          Provider<HistoryRepository> historyRepository,
          Provider<BrowserRepository> browserRepository,
          Provider<SettingsRepository> settingsRepository,
          Provider<SchedulersProvider> schedulersProvider) {
    this.navigator = navigator;
    this.searchRepository = searchRepository;
    this.historyRepository = historyRepository;
    this.browserRepository = browserRepository;
    this.settingsRepository = settingsRepository;
    this.schedulersProvider = schedulersProvider;
  }

  /**
   * Delegates to provideInstance, so every call creates a new presenter.
   */
  @Override
  public HomePresenter get() {
    return provideInstance(
        navigator,
        searchRepository,
        historyRepository,
        browserRepository,
        settingsRepository,
        schedulersProvider);
  }

  /**
   * Static counterpart of the constructor, with the same argument order.
   */
  public static HomeFragmentPresenter_Factory create(
          Provider<HomeNavigator> navigator,
          Provider<SearchRepository> searchRepository,
          Provider<HistoryRepository> historyRepository,
          Provider<BrowserRepository> browserRepository,
          Provider<SettingsRepository> settingsRepository,
          Provider<SchedulersProvider> schedulersProvider) {
    return new HomeFragmentPresenter_Factory(
        navigator,
        searchRepository,
        historyRepository,
        browserRepository,
        settingsRepository,
        schedulersProvider);
  }

  /**
   * For callers that already hold the dependencies; no provider is involved.
   */
  public static HomePresenter newHomeFragmentPresenter(
          HomeNavigator navigator,
          SearchRepository searchRepository,
          HistoryRepository historyRepository,
          BrowserRepository browserRepository,
          SettingsRepository settingsRepository,
          SchedulersProvider schedulersProvider) {
    return new HomePresenter(
        navigator,
        searchRepository,
        historyRepository,
        browserRepository,
        settingsRepository,
        schedulersProvider);
  }

  /**
   * Calls get on each provider in argument order, so any provider failure surfaces before
   * HomePresenter is constructed.
   */
  public static HomePresenter provideInstance(
          Provider<HomeNavigator> navigator,
          Provider<SearchRepository> searchRepository,
          Provider<HistoryRepository> historyRepository,
          Provider<BrowserRepository> browserRepository,
          Provider<SettingsRepository> settingsRepository,
          Provider<SchedulersProvider> schedulersProvider) {
    return new HomePresenter(
        navigator.get(),
        searchRepository.get(),
        historyRepository.get(),
        browserRepository.get(),
        settingsRepository.get(),
        schedulersProvider.get());
  }
}
