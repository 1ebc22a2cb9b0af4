/*
 * Dagger factory that builds an OkHttpClient from a ServiceInterceptor and an
 * HttpLoggingInterceptor taken from providers. get() delegates to provideInstance, which resolves
 * both providers and hands the values to proxyProvideOkHttpClient. That method calls
 * OkHttpModule.provideOkHttpClient and rejects a null result. Because no value is stored, each
 * get() yields a new client built from a fresh builder, with its own connection pool and
 * dispatcher.
 */
package tech.almevio.interactor.common.network;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.common.network.service.ServiceInterceptor;

public final class OkHttpModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final OkHttpModule module;
  private final Provider<ServiceInterceptor> serviceInterceptorProvider;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpModule_ProvideOkHttpClientFactory(
      OkHttpModule module,
      Provider<ServiceInterceptor> serviceInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.serviceInterceptorProvider = serviceInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  public static OkHttpModule_ProvideOkHttpClientFactory create(
      OkHttpModule module,
      Provider<ServiceInterceptor> serviceInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpModule_ProvideOkHttpClientFactory(
        module, serviceInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideInstance(
      OkHttpModule module,
      Provider<ServiceInterceptor> serviceInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // The service interceptor provider is resolved before the logging one.
    return proxyProvideOkHttpClient(
        module, serviceInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient(
      OkHttpModule instance,
      ServiceInterceptor interceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(interceptor, loggingInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(
        module, serviceInterceptorProvider, loggingInterceptorProvider);
  }
}
