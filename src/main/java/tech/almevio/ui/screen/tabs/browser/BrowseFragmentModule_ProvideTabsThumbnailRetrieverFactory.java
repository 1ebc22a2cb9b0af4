/*
 * Creates the thumbnail retriever by passing a LeakWatcher, fetched from its provider at call
 * time, to the module's provideThumbnailRetriever. get runs through provideInstance, which
 * resolves the provider, into proxyProvideTabsThumbnailRetriever, which throws a
 * NullPointerException if the module yields null.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.screen.tabs.browser.thumbnail.AllTabsThumbnailRetriever;

public final class BrowseFragmentModule_ProvideTabsThumbnailRetrieverFactory implements Factory<AllTabsThumbnailRetriever> {
  private final BrowseModule module;

  private final Provider<LeakWatcher> leakWatcherProvider;

  public BrowseFragmentModule_ProvideTabsThumbnailRetrieverFactory(BrowseModule module,
      Provider<LeakWatcher> leakWatcherProvider) {
    this.module = module;
    this.leakWatcherProvider = leakWatcherProvider;
  }

  public static BrowseFragmentModule_ProvideTabsThumbnailRetrieverFactory create(BrowseModule module,
      Provider<LeakWatcher> leakWatcherProvider) {
    return new BrowseFragmentModule_ProvideTabsThumbnailRetrieverFactory(module, leakWatcherProvider);
  }

  public static AllTabsThumbnailRetriever provideInstance(BrowseModule module,
      Provider<LeakWatcher> leakWatcherProvider) {
    // Each call fetches a LeakWatcher anew, so any sharing of that watcher depends on the provider
    // passed in, not on this factory.
    return proxyProvideTabsThumbnailRetriever(module, leakWatcherProvider.get());
  }

  public static AllTabsThumbnailRetriever proxyProvideTabsThumbnailRetriever(BrowseModule instance,
      LeakWatcher leakWatcher) {
    return Preconditions.checkNotNull(instance.provideThumbnailRetriever(leakWatcher), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AllTabsThumbnailRetriever get() {
    return provideInstance(module, leakWatcherProvider);
  }
}
