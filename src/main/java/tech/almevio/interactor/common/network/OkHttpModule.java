/*
 * Dagger module that builds the OkHttpClient with fixed connect, read and write timeouts and two
 * application interceptors.
 */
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
    // All three builder timeouts match the OkHttp default of 10 seconds.
    okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
    okHttpBuilder.readTimeout(10, TimeUnit.SECONDS);
    okHttpBuilder.writeTimeout(10, TimeUnit.SECONDS);

    // Application interceptors run in the order they are added. The logger therefore records
    // requests after ServiceInterceptor has changed them, and records responses before
    // ServiceInterceptor sees them.
    okHttpBuilder.addInterceptor(interceptor);
    okHttpBuilder.addInterceptor(loggingInterceptor);
    return okHttpBuilder.build();
  }
}
