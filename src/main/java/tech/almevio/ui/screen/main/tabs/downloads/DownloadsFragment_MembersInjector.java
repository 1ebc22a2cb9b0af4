/*
 * Fills the presenter and fileTypesProvider fields of a DownloadsFragment. injectMembers takes one
 * value from each Provider, presenter first, and passes each value to a static setter that writes
 * the field directly. The static setters can also be called on their own with a value already in
 * hand, and create only wraps the constructor.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.ui.screen.main.tabs.downloads.adapter.FileTypesProvider;

public final class DownloadsFragment_MembersInjector implements MembersInjector<DownloadsFragment> {
  private final Provider<DownloadsPresenter> presenterProvider;

  private final Provider<FileTypesProvider> fileTypesProviderFactory;

  public DownloadsFragment_MembersInjector(
      Provider<DownloadsPresenter> presenterProvider,
      Provider<FileTypesProvider> fileTypesProviderFactory) {
    this.presenterProvider = presenterProvider;
    this.fileTypesProviderFactory = fileTypesProviderFactory;
  }

  public static MembersInjector<DownloadsFragment> create(
      Provider<DownloadsPresenter> presenterProvider,
      Provider<FileTypesProvider> fileTypesProviderFactory) {
    return new DownloadsFragment_MembersInjector(presenterProvider, fileTypesProviderFactory);
  }

  @Override
  public void injectMembers(DownloadsFragment instance) {
    // A value is taken from each Provider on every call, so the fragment gets whatever the
    // Provider returns at that moment, not a value cached by this injector.
    injectPresenter(instance, presenterProvider.get());
    injectFileTypesProvider(instance, fileTypesProviderFactory.get());
  }

  public static void injectPresenter(
      DownloadsFragment instance, Object presenterProvider) {
    // The argument is typed Object and cast here, so a value that is not a DownloadsPresenter
    // fails with ClassCastException while injecting.
    instance.presenter = (DownloadsPresenter) presenterProvider;
  }

  public static void injectFileTypesProvider(
      DownloadsFragment instance, FileTypesProvider fileTypesProviderFactory) {
    instance.fileTypesProvider = fileTypesProviderFactory;
  }
}
