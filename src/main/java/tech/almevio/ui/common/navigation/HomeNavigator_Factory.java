/*
 * Dagger factory for HomeNavigator: get() builds a new HomeNavigator on every call and pulls an
 * ActivityProvider from the wrapped Provider each time; the static helpers build the factory or a
 * navigator directly.
 */
package tech.almevio.ui.common.navigation;

import com.app.inject.module.ActivityProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeNavigator_Factory implements Factory<HomeNavigator> {
  private final Provider<ActivityProvider> providerProvider;

  public HomeNavigator_Factory(Provider<ActivityProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public HomeNavigator get() {
    return provideInstance(providerProvider);
  }

  /**
   * Resolves the Provider at call time, so each navigator gets whatever ActivityProvider it yields
   * then.
   */
  public static HomeNavigator provideInstance(Provider<ActivityProvider> providerProvider) {
    return new HomeNavigator(providerProvider.get());
  }

  public static HomeNavigator_Factory create(Provider<ActivityProvider> providerProvider) {
    return new HomeNavigator_Factory(providerProvider);
  }

  /**
   * Skips the Provider when the caller already holds an ActivityProvider.
   */
  public static HomeNavigator newHomeNavigator(ActivityProvider provider) {
    return new HomeNavigator(provider);
  }
}
