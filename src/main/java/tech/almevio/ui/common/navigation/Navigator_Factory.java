package tech.almevio.ui.common.navigation;

import com.app.inject.module.ActivityModule2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory with no caching. get() builds a new Navigator and reads the provider each time.
 */
public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<ActivityModule2> providerProvider;

  public Navigator_Factory(Provider<ActivityModule2> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public Navigator get() {
    return provideInstance(providerProvider);
  }

  public static Navigator provideInstance(Provider<ActivityModule2> providerProvider) {
    return new Navigator(providerProvider.get());
  }

  public static Navigator_Factory create(Provider<ActivityModule2> providerProvider) {
    return new Navigator_Factory(providerProvider);
  }

  public static Navigator newNavigator(ActivityModule2 provider) {
    return new Navigator(provider);
  }
}
