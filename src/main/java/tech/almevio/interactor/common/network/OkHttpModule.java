package tech.almevio.interactor.common.network;

import b.b.a_2;
import b.x;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import tech.almevio.interactor.common.network.service.ServiceInterceptor;

@dagger.Module
public class OkHttpModule {
  @Provides
  public x provideOkHttpClient(ServiceInterceptor interceptor, a_2 loggingInterceptor) {
    x.a_2 okHttpBuilder = new x.a_2();
    // All three builder timeouts are 500 ms, so any stalled phase fails after half a second.
    okHttpBuilder.a(500, TimeUnit.MILLISECONDS);
    okHttpBuilder.b(500, TimeUnit.MILLISECONDS);
    okHttpBuilder.c(500, TimeUnit.MILLISECONDS);

    okHttpBuilder.a(interceptor);
    okHttpBuilder.a(loggingInterceptor);
    return okHttpBuilder.a();
  }
}
