/*
 * OkHttp interceptor that forwards each request down the chain after rebuilding it around a copy
 * of its own URL. Because nothing is changed on the URL builder, the request goes on with the same
 * URL, headers and body it arrived with.
 */
package tech.almevio.interactor.common.network.service;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import javax.inject.Inject;

public class ServiceInterceptor implements Interceptor {

    private static MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private Gson gson;

    @Inject ServiceInterceptor() {
        gson = new GsonBuilder().create();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();

        // Rebuilds the request with an unchanged copy of its URL.
        return chain.proceed(request.newBuilder()
            .url(url.build())
            .build());
    }

}
