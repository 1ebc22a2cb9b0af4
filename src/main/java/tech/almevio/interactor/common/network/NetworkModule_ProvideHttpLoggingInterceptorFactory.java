package tech.almevio.interactor.common.network;

import b.b.a_2;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Holds only the module; every get() builds a new interceptor, so nothing is shared between
 * callers.
 */
public final class NetworkModule_ProvideHttpLoggingInterceptorFactory
    implements b_2<a_2> {
  private final NetworkModule module;

  public NetworkModule_ProvideHttpLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideHttpLoggingInterceptorFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  public static a_2 provideInstance(NetworkModule module) {
    return proxyProvideHttpLoggingInterceptor(module);
  }

  public static a_2 proxyProvideHttpLoggingInterceptor(
      NetworkModule instance) {
    // The message covers the case where provideHttpLoggingInterceptor returns null.
    return d_2.a(
        instance.provideHttpLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public a_2 get() {
    return provideInstance(module);
  }
}
