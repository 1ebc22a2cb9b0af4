/*
 * Dagger factory that builds Retrofit by pulling an OkHttpClient, a CallAdapter.Factory and a Gson
 * from their providers and passing them to NetworkModule.provideRetrofit. Each get() call resolves
 * all three providers again and builds a new Retrofit, because nothing is cached here. The static
 * methods let generated components follow the same path without an instance.
 */
package tech.almevio.interactor.common.network;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  /**
   * Providers are held instead of values, so the dependencies are resolved only when get() runs.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<CallAdapter.Factory> callAdapterFactoryProvider;
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<CallAdapter.Factory> callAdapterFactoryProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<CallAdapter.Factory> callAdapterFactoryProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider, callAdapterFactoryProvider, gsonProvider);
  }

  public static Retrofit provideInstance(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<CallAdapter.Factory> callAdapterFactoryProvider, Provider<Gson> gsonProvider) {
    // The providers are called in argument order: client first, then call adapter factory, then
    // Gson.
    return proxyProvideRetrofit(module, okHttpClientProvider.get(), callAdapterFactoryProvider.get(), gsonProvider.get());
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance, OkHttpClient okHttpClient, CallAdapter.Factory callAdapterFactory, Gson gson) {
    // A null Retrofit from the module throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, callAdapterFactory, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, okHttpClientProvider, callAdapterFactoryProvider, gsonProvider);
  }
}
