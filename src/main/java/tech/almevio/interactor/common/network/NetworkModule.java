/*
 * Dagger module that builds the Gson, the Retrofit call adapter factory and the HTTP logging
 * interceptor, then assembles Retrofit from the OkHttpClient, call adapter factory and Gson it
 * receives. Retrofit uses the Gson registered here to convert response bodies, so StreamResponse
 * and RealmList<RealmString> values are parsed through the custom converters.
 */
package tech.almevio.interactor.common.network;

import okhttp3.OkHttpClient;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import dagger.Provides;

import io.realm.RealmList;

import tech.almevio.domain.parser.streams.response.StreamResponse;
import tech.almevio.domain.realm.RealmString;
import tech.almevio.interactor.common.network.converter.ParserQueryResponseConverter;
import tech.almevio.interactor.common.network.converter.RealmStringConverter;

@dagger.Module
public class NetworkModule {
  @Provides
  Gson provideGson() {
    // ParserQueryResponseConverter handles StreamResponse, and RealmStringConverter is bound to
    // the type argument RealmList<RealmString> kept by the anonymous subclass.
    return new GsonBuilder()
      .registerTypeAdapter(StreamResponse.class, new ParserQueryResponseConverter())
      .registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {
      }.getType(), new RealmStringConverter())
      .create();
  }

  @Provides
  Retrofit provideRetrofit(OkHttpClient okHttpClient, CallAdapter.Factory callAdapterFactory, Gson gson) {
    // The base URL comes from the system property tech.almevio.parser.base_url when it is set, and
    // from the built-in default otherwise. Retrofit rejects a base URL whose path does not end in
    // a slash.
    return new Retrofit.Builder()
      .client(okHttpClient)
      .baseUrl(System.getProperty("tech.almevio.parser.base_url", "https://service.example/api/1_0/"))
      .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
      .addCallAdapterFactory(callAdapterFactory)
      .build();
  }

  @Provides
  CallAdapter.Factory providerCallAdapterFactory() {
    return RxJava2CallAdapterFactory.create();
  }

  @Provides
  okhttp3.logging.HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(message -> timber.log.Timber.tag("OkHttp").d(message));
    // BODY logs request and response lines, headers and bodies, and sends each line to Timber
    // under the OkHttp tag.
    httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
    return httpLoggingInterceptor;
  }

}
