/*
 * Fills a BrowseFragment's presenter, thumbnail retriever, leak watcher and plugin manager by
 * assigning its fields directly, which requires those fields to be reachable from this package.
 * injectMembers pulls one value from each provider and hands it to the matching static inject
 * method; the static methods also let a component set the fields itself without an injector
 * instance.
 */
package tech.almevio.ui.screen.tabs.browser;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.screen.tabs.browser.thumbnail.AllTabsThumbnailRetriever;

public final class BrowseFragment_MembersInjector implements MembersInjector<BrowseFragment> {
  private final Provider<BrowseFragmentPresenter> presenterProvider;

  private final Provider<AllTabsThumbnailRetriever> tabsThumbnailRetrieverProvider;

  private final Provider<LeakWatcher> leakWatcherProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  public BrowseFragment_MembersInjector(Provider<BrowseFragmentPresenter> presenterProvider,
      Provider<AllTabsThumbnailRetriever> tabsThumbnailRetrieverProvider,
      Provider<LeakWatcher> leakWatcherProvider,
      Provider<PluginManager> pluginManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.tabsThumbnailRetrieverProvider = tabsThumbnailRetrieverProvider;
    this.leakWatcherProvider = leakWatcherProvider;
    this.pluginManagerProvider = pluginManagerProvider;
  }

  public static MembersInjector<BrowseFragment> create(
      Provider<BrowseFragmentPresenter> presenterProvider,
      Provider<AllTabsThumbnailRetriever> tabsThumbnailRetrieverProvider,
      Provider<LeakWatcher> leakWatcherProvider, Provider<PluginManager> pluginManagerProvider) {
    return new BrowseFragment_MembersInjector(presenterProvider, tabsThumbnailRetrieverProvider, leakWatcherProvider, pluginManagerProvider);
  }

  /**
   * Overwrites whatever thumbnailRetriever the fragment held; calling it twice leaves only the
   * second value.
   */
  public static void injectAllTabsThumbnailRetriever(BrowseFragment instance,
      AllTabsThumbnailRetriever tabsThumbnailRetriever) {
    instance.thumbnailRetriever = tabsThumbnailRetriever;
  }

  public static void injectLeakWatcher(BrowseFragment instance, LeakWatcher leakWatcher) {
    instance.leakWatcher = leakWatcher;
  }

  public static void injectPluginManager(BrowseFragment instance, PluginManager pluginManager) {
    instance.pluginManager = pluginManager;
  }

  /**
   * The presenter arrives as Object and is cast, so passing any other non-null type throws
   * ClassCastException before the field is assigned.
   */
  public static void injectPresenter(BrowseFragment instance, Object presenter) {
    instance.presenter = (BrowseFragmentPresenter) presenter;
  }

  @Override
  public void injectMembers(BrowseFragment instance) {
    // The presenter is set first, then the retriever, leak watcher and plugin manager; a provider
    // that throws stops injection partway, leaving the later fields unset.
    injectPresenter(instance, presenterProvider.get());
    injectAllTabsThumbnailRetriever(instance, tabsThumbnailRetrieverProvider.get());
    injectLeakWatcher(instance, leakWatcherProvider.get());
    injectPluginManager(instance, pluginManagerProvider.get());
  }
}
