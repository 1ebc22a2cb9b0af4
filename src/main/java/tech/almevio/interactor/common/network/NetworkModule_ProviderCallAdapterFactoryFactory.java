package tech.almevio.interactor.common.network;

import d.c_2;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Holds only the module; each get() calls providerCallAdapterFactory again.
 */
public final class NetworkModule_ProviderCallAdapterFactoryFactory
    implements b_2<c_2.a_2> {
  private final NetworkModule module;

  public NetworkModule_ProviderCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProviderCallAdapterFactoryFactory create(
      NetworkModule module) {
    return new NetworkModule_ProviderCallAdapterFactoryFactory(module);
  }

  public static c_2.a_2 provideInstance(NetworkModule module) {
    return proxyProviderCallAdapterFactory(module);
  }

  public static c_2.a_2 proxyProviderCallAdapterFactory(
      NetworkModule instance) {
    // The message covers the case where providerCallAdapterFactory returns null.
    return d_2.a(
        instance.providerCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public c_2.a_2 get() {
    return provideInstance(module);
  }
}
