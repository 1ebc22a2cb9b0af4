package tech.almevio.interactor.common.network;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import tech.almevio.interactor.common.network.service.ServiceInterceptor;

@dagger.Module
public class OkHttpModule {
  @Provides
  public OkHttpClient provideOkHttpClient(ServiceInterceptor interceptor, HttpLoggingInterceptor loggingInterceptor) {
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    // All three builder timeouts are 500 ms, so any stalled phase fails after half a second.
    okHttpBuilder.connectTimeout(500, TimeUnit.MILLISECONDS);
    okHttpBuilder.readTimeout(500, TimeUnit.MILLISECONDS);
    okHttpBuilder.writeTimeout(500, TimeUnit.MILLISECONDS);

    okHttpBuilder.addInterceptor(interceptor);
    okHttpBuilder.addInterceptor(loggingInterceptor);
    return okHttpBuilder.build();
  }
}
