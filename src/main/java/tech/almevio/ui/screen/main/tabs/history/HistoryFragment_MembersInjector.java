/*
 * Sets the presenter field of a HistoryFragment in one of two ways. injectMembers pulls it from a
 * Provider, while the static injectPresenter, which DaggerHistoryFragmentComponent uses, takes an
 * instance directly.
 */
package tech.almevio.ui.screen.main.tabs.history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<HistoryPresenter> presenterProvider;

  public HistoryFragment_MembersInjector(Provider<HistoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<HistoryPresenter> presenterProvider) {
      return new HistoryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The parameter is typed Object and cast, so any value other than a HistoryPresenter throws
   * ClassCastException.
   */
  public static void injectPresenter(HistoryFragment instance, Object presenter) {
    instance.presenter = (HistoryPresenter) presenter;
  }
}
