package tech.almevio.interactor.common.network;

import b.x;

import com.google.a.c.a_2;
import com.google.a.f;
import com.google.a.g;

import d.a.a.h;
import d.c_2;
import d.n;

import dagger.Provides;

import io.realm.at;

import tech.almevio.domain.parser.streams.response.StreamResponse;
import tech.almevio.domain.realm.RealmString;
import tech.almevio.interactor.common.network.converter.ParserQueryResponseConverter;
import tech.almevio.interactor.common.network.converter.RealmStringConverter;

@dagger.Module
public class NetworkModule {
  @Provides
  f provideGson() {
    // ParserQueryResponseConverter handles StreamResponse, and RealmStringConverter is bound to
    // the type argument at<RealmString> kept by the anonymous subclass.
    return new g()
      .a(StreamResponse.class, new ParserQueryResponseConverter())
      .a(new a_2<at<RealmString>>() {
      }.b(), new RealmStringConverter())
      .a();
  }

  @Provides
  n provideRetrofit(x okHttpClient, c_2.a_2 callAdapterFactory, f gson) {
    return new n.a_2()
      .a(okHttpClient)
      .a("https://service.example/api/1_0/")
      .a(d.b.a.a_2.a(gson))
      .a(callAdapterFactory)
      .a();
  }

  @Provides
  c_2.a_2 providerCallAdapterFactory() {
    return h.a();
  }

  @Provides
  b.b.a_2 provideHttpLoggingInterceptor() {
    b.b.a_2 httpLoggingInterceptor = new b.b.a_2(message -> e.a.a_2.a("OkHttp").d(message));
    // BODY level writes full request and response bodies to the log under the tag "OkHttp".
    httpLoggingInterceptor.a(b.b.a_2.a_3.BODY);
    return httpLoggingInterceptor;
  }

}
