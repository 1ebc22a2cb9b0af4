/*
 * Dagger factory that returns the module's RxJava 2 call adapter factory through a null-checked
 * proxy and calls the module again on each get().
 */
package tech.almevio.interactor.common.network;

import retrofit2.CallAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProviderCallAdapterFactoryFactory
    implements Factory<CallAdapter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProviderCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProviderCallAdapterFactoryFactory create(
      NetworkModule module) {
    return new NetworkModule_ProviderCallAdapterFactoryFactory(module);
  }

  public static CallAdapter.Factory provideInstance(NetworkModule module) {
    return proxyProviderCallAdapterFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if providerCallAdapterFactory returns null.
   */
  public static CallAdapter.Factory proxyProviderCallAdapterFactory(
      NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.providerCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CallAdapter.Factory get() {
    return provideInstance(module);
  }
}
