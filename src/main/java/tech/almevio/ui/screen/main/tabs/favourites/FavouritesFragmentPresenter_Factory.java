/*
 * Builds FavouritesPresenter instances from four providers: schedulers, browser repository,
 * history repository and analytics logger. get and the static provideInstance take one value from
 * each provider on every call and pass them to the constructor in that order. create wraps the
 * providers in a new factory, and newFavouritesFragmentPresenter takes ready values. Unlike the
 * component's createPresenter, nothing here checks these values for null.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;

public final class FavouritesFragmentPresenter_Factory
    implements Factory<FavouritesPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<BrowserRepository> browserRepository;

  private final Provider<HistoryRepository> historyRepository;

  private final Provider<FavouritesAnalyticsLogger> analyticsProvider;

  public FavouritesFragmentPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<BrowserRepository> browserRepository,
      Provider<HistoryRepository> historyRepository,
      Provider<FavouritesAnalyticsLogger> analyticsProvider) {
    this.schedulersProvider = schedulersProvider;
    this.browserRepository = browserRepository;
    this.historyRepository = historyRepository;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FavouritesPresenter get() {
    // Returns a new presenter on every call; whether its dependencies are new depends on the
    // providers given.
    return provideInstance(
        schedulersProvider, browserRepository, historyRepository, analyticsProvider);
  }

  public static FavouritesPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<BrowserRepository> browserRepository,
      Provider<HistoryRepository> historyRepository,
      Provider<FavouritesAnalyticsLogger> analyticsProvider) {
    return new FavouritesPresenter(
        schedulersProvider.get(), browserRepository.get(), historyRepository.get(), analyticsProvider.get());
  }

  public static FavouritesFragmentPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<BrowserRepository> browserRepository,
      Provider<HistoryRepository> historyRepository,
      Provider<FavouritesAnalyticsLogger> analyticsProvider) {
    return new FavouritesFragmentPresenter_Factory(schedulersProvider, browserRepository,
        historyRepository, analyticsProvider);
  }

  /**
   * The logger arrives typed as Object and is cast to FavouritesAnalyticsLogger, so a value of
   * another type throws ClassCastException here.
   */
  public static FavouritesPresenter newFavouritesFragmentPresenter(
      SchedulersProvider schedulersProvider, BrowserRepository browserRepository,
      HistoryRepository historyRepository, Object analyticsLogger) {
    return new FavouritesPresenter(schedulersProvider, browserRepository, historyRepository,
        (FavouritesAnalyticsLogger) analyticsLogger);
  }
}
