/*
 * Sets the presenter field of a FavouritesFragment in one of two ways. injectMembers pulls the
 * presenter from a Provider, while the static injectPresenter helper takes an instance directly.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavouritesFragment_MembersInjector implements MembersInjector<FavouritesFragment> {
  private final Provider<FavouritesPresenter> presenterProvider;

  public FavouritesFragment_MembersInjector(Provider<FavouritesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FavouritesFragment> create(Provider<FavouritesPresenter> presenterProvider) {
      return new FavouritesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FavouritesFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The parameter is typed Object and cast, so passing anything other than a FavouritesPresenter
   * fails at run time with ClassCastException.
   */
  public static void injectPresenter(FavouritesFragment instance, Object presenter) {
    instance.presenter = (FavouritesPresenter) presenter;
  }
}
