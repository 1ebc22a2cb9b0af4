/*
 * Dagger factory that builds a DownloadRepository through DownloadModule. On every call, get
 * resolves the storage file, the schedulers and the parser from their providers and passes them to
 * the module method, which constructs a new repository each time. The static create is the entry
 * point for building the factory. The module's result is checked so that a null repository fails
 * at once with a clear message.
 */
package tech.almevio.interactor.downloads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;

public final class DownloadModule_ProvideDownloadRepositoryFactory implements Factory<DownloadRepository> {
  private final DownloadModule module;

  private final Provider<File> fileProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<ParserRepository> parserProvider;

  public DownloadModule_ProvideDownloadRepositoryFactory(
      DownloadModule module,
      Provider<File> fileProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<ParserRepository> parserProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
    this.schedulersProvider = schedulersProvider;
    this.parserProvider = parserProvider;
  }

  @Override
  public DownloadRepository get() {
    return provideInstance(module, fileProvider, schedulersProvider, parserProvider);
  }

  public static DownloadModule_ProvideDownloadRepositoryFactory create(
      DownloadModule module,
      Provider<File> fileProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<ParserRepository> parserProvider) {
    return new DownloadModule_ProvideDownloadRepositoryFactory(module, fileProvider, schedulersProvider, parserProvider);
  }

  public static DownloadRepository provideInstance(
      DownloadModule module,
      Provider<File> fileProvider,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<ParserRepository> parserProvider) {
    // Providers are resolved afresh on each call, in the order file, schedulers, parser.
    return proxyProvideDownloadRepository(module, fileProvider.get(), schedulersProvider.get(), parserProvider.get());
  }

  public static DownloadRepository proxyProvideDownloadRepository(
      DownloadModule instance,
      File offlinePageStorage,
      SchedulersProvider schedulersProvider,
      ParserRepository parserRepository) {
    return Preconditions.checkNotNull(
        instance.provideDownloadRepository(offlinePageStorage, schedulersProvider, parserRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
