/*
 * Turns HistoryModule's provider method into a Factory that resolves its SchedulersProvider
 * dependency when needed. Each get() asks the provider for a SchedulersProvider, passes it through
 * the proxy method to the module, and rejects a null repository.
 */
package tech.almevio.interactor.history;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;

public final class HistoryModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  private final HistoryModule module;

  /**
   * Resolved on every get() instead of at construction, so what it returns is fetched only when a
   * repository is requested.
   */
  private final Provider<SchedulersProvider> schedulersProvider;

  public HistoryModule_ProvideHistoryRepositoryFactory(HistoryModule module, Provider<SchedulersProvider> schedulersProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public HistoryRepository get() {
    return provideInstance(module, schedulersProvider);
  }

  public static HistoryRepository provideInstance(HistoryModule module, Provider<SchedulersProvider> schedulersProvider) {
    return proxyProvideHistoryRepository(module, schedulersProvider.get());
  }

  public static HistoryModule_ProvideHistoryRepositoryFactory create(HistoryModule module, Provider<SchedulersProvider> schedulersProvider) {
    return new HistoryModule_ProvideHistoryRepositoryFactory(module, schedulersProvider);
  }

  public static HistoryRepository proxyProvideHistoryRepository(HistoryModule instance, SchedulersProvider schedulersProvider) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideHistoryRepository(schedulersProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
