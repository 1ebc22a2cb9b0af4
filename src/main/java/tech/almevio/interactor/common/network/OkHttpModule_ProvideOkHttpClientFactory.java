package tech.almevio.interactor.common.network;

import b.b.a_2;
import b.x;

import dagger.a.b_2;
import dagger.a.d_2;

import javax.inject.Provider;

import tech.almevio.interactor.common.network.service.ServiceInterceptor;

/**
 * Stores providers, not values, so both interceptors are fetched on every get() and each call
 * builds a new client.
 */
public final class OkHttpModule_ProvideOkHttpClientFactory
    implements b_2<x> {
  private final OkHttpModule module;
  private final Provider<ServiceInterceptor> serviceInterceptorProvider;
  private final Provider<a_2> loggingInterceptorProvider;

  public OkHttpModule_ProvideOkHttpClientFactory(
      OkHttpModule module,
      Provider<ServiceInterceptor> serviceInterceptorProvider,
      Provider<a_2> loggingInterceptorProvider) {
    this.module = module;
    this.serviceInterceptorProvider = serviceInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  public static OkHttpModule_ProvideOkHttpClientFactory create(
      OkHttpModule module,
      Provider<ServiceInterceptor> serviceInterceptorProvider,
      Provider<a_2> loggingInterceptorProvider) {
    return new OkHttpModule_ProvideOkHttpClientFactory(
        module, serviceInterceptorProvider, loggingInterceptorProvider);
  }

  public static x provideInstance(
      OkHttpModule module,
      Provider<ServiceInterceptor> serviceInterceptorProvider,
      Provider<a_2> loggingInterceptorProvider) {
    // The service interceptor is fetched before the logging interceptor.
    return proxyProvideOkHttpClient(
        module, serviceInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static x proxyProvideOkHttpClient(
      OkHttpModule instance,
      ServiceInterceptor interceptor,
      a_2 loggingInterceptor) {
    // The message covers the case where provideOkHttpClient returns null.
    return d_2.a(
        instance.provideOkHttpClient(interceptor, loggingInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public x get() {
    return provideInstance(
        module, serviceInterceptorProvider, loggingInterceptorProvider);
  }
}
