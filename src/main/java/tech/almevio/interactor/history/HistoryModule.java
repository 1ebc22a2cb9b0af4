/*
 * Lets the graph build a HistoryRepository from a SchedulersProvider. Each call creates a new
 * repository with its own tab-change subject.
 */
package tech.almevio.interactor.history;

import dagger.Provides;

import tech.almevio.interactor.common.rx.SchedulersProvider;

@dagger.Module
public class HistoryModule {

  @Provides
  HistoryRepository provideHistoryRepository(SchedulersProvider schedulersProvider) {
    return new HistoryRepository(schedulersProvider);
  }
}
