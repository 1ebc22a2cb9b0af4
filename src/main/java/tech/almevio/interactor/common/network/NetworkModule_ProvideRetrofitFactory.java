package tech.almevio.interactor.common.network;

import b.x;

import com.google.a.f;

import d.c_2;
import d.n;

import dagger.a.b_2;
import dagger.a.d_2;

import javax.inject.Provider;

/**
 * Stores providers rather than values, so the three dependencies are fetched only when get() runs
 * and again on every call.
 */
public final class NetworkModule_ProvideRetrofitFactory implements b_2<n> {
  private final NetworkModule module;
  private final Provider<x> okHttpClientProvider;
  private final Provider<c_2.a_2> callAdapterFactoryProvider;
  private final Provider<f> gsonProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<x> okHttpClientProvider, Provider<c_2.a_2> callAdapterFactoryProvider, Provider<f> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<x> okHttpClientProvider, Provider<c_2.a_2> callAdapterFactoryProvider, Provider<f> gsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider, callAdapterFactoryProvider, gsonProvider);
  }

  public static n provideInstance(NetworkModule module, Provider<x> okHttpClientProvider, Provider<c_2.a_2> callAdapterFactoryProvider, Provider<f> gsonProvider) {
    // Dependencies are requested in the order okHttpClient, callAdapterFactory, gson, each time an
    // instance is built.
    return proxyProvideRetrofit(module, okHttpClientProvider.get(), callAdapterFactoryProvider.get(), gsonProvider.get());
  }

  public static n proxyProvideRetrofit(NetworkModule instance, x okHttpClient, c_2.a_2 callAdapterFactory, f gson) {
    // The message covers the case where provideRetrofit returns null.
    return d_2.a(instance.provideRetrofit(okHttpClient, callAdapterFactory, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public n get() {
    // Nothing is cached here; any single instance must come from the surrounding scope.
    return provideInstance(module, okHttpClientProvider, callAdapterFactoryProvider, gsonProvider);
  }
}
