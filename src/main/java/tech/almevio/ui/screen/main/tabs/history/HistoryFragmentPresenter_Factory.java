/*
 * Factory that creates a new HistoryPresenter on each get call, taking the history repository and
 * the schedulers provider from their Providers. Static helpers build one from Providers or from
 * ready instances.
 */
package tech.almevio.ui.screen.main.tabs.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;

public final class HistoryFragmentPresenter_Factory implements Factory<HistoryPresenter> {
  /**
   * Dependencies are kept as Providers, so their values are fetched at each get rather than at
   * construction.
   */
  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<SchedulersProvider> schedulersProviderProvider;

  public HistoryFragmentPresenter_Factory(
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.schedulersProviderProvider = schedulersProviderProvider;
  }

  @Override
  public HistoryPresenter get() {
    return provideInstance(historyRepositoryProvider, schedulersProviderProvider);
  }

  public static HistoryPresenter provideInstance(
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    // Argument order follows the HistoryPresenter constructor: repository first, schedulers
    // provider second.
    return new HistoryPresenter(
        historyRepositoryProvider.get(), schedulersProviderProvider.get());
  }

  public static HistoryFragmentPresenter_Factory create(
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<SchedulersProvider> schedulersProviderProvider) {
    return new HistoryFragmentPresenter_Factory(
        historyRepositoryProvider, schedulersProviderProvider);
  }

  /**
   * Skips the Providers and builds the presenter directly from the given instances.
   */
  public static HistoryPresenter newHistoryFragmentPresenter(HistoryRepository historyRepository,
      SchedulersProvider schedulersProvider) {
    return new HistoryPresenter(historyRepository, schedulersProvider);
  }
}
