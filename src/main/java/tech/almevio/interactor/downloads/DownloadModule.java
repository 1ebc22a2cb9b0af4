/*
 * Dagger module that builds the DownloadRepository from the offline page directory, the schedulers
 * and the parser repository, making a new instance on each call.
 */
package tech.almevio.interactor.downloads;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;

@Module
public class DownloadModule {
  @Provides
  DownloadRepository provideDownloadRepository(
    final File offlinePageStorage,
    final SchedulersProvider schedulersProvider,
    final ParserRepository parserRepository) {
    return new DownloadRepository(offlinePageStorage, schedulersProvider, parserRepository);
  }
}
