/*
 * Fills HomeFragment's two @Inject fields. injectMembers fetches a value from each provider and
 * writes the presenter first, then the analytics. The static helpers take Object and cast it, so a
 * value of the wrong type throws ClassCastException at assignment. They write the fields directly,
 * which works because the fields are package-private and this class is in the same package.
 */
package tech.almevio.ui.screen.tabs.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> presenterProvider;

  private final Provider<HomeFragmentAnalytics> analyticsProvider;

  public HomeFragment_MembersInjector(
      Provider<HomePresenter> presenterProvider, Provider<HomeFragmentAnalytics> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The presenter is set before the analytics; both fields are overwritten if injection runs
    // again.
    injectHomeFragmentPresenter(instance, presenterProvider.get());
    injectHomeFragmentAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<HomeFragment> create(
      Provider<HomePresenter> presenterProvider, Provider<HomeFragmentAnalytics> analyticsProvider) {
    return new HomeFragment_MembersInjector(presenterProvider, analyticsProvider);
  }

  public static void injectHomeFragmentPresenter(HomeFragment instance, Object presenter) {
    instance.homeFragmentPresenter = (HomePresenter) presenter;
  }

  public static void injectHomeFragmentAnalytics(HomeFragment instance, Object analytics) {
    instance.homeFragmentAnalytics = (HomeFragmentAnalytics) analytics;
  }
}
