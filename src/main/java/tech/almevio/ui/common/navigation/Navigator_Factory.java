/*
 * Dagger factory for Navigator: get() creates a new Navigator on each call from the
 * ActivityProvider the wrapped Provider yields at that moment, and the static create and
 * newNavigator helpers build the factory or a navigator without a Provider.
 */
package tech.almevio.ui.common.navigation;

import com.app.inject.module.ActivityProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<ActivityProvider> providerProvider;

  public Navigator_Factory(Provider<ActivityProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public Navigator get() {
    return provideInstance(providerProvider);
  }

  public static Navigator provideInstance(Provider<ActivityProvider> providerProvider) {
    return new Navigator(providerProvider.get());
  }

  public static Navigator_Factory create(Provider<ActivityProvider> providerProvider) {
    return new Navigator_Factory(providerProvider);
  }

  public static Navigator newNavigator(ActivityProvider provider) {
    return new Navigator(provider);
  }
}
