/*
 * Retrofit declaration of three POST endpoints. Each sends a Gson-serialized request body and
 * returns an RxJava Single of the parsed response. The paths are relative and resolve against the
 * Retrofit base URL.
 */
package tech.almevio.domain.parser;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Single;

import tech.almevio.domain.parser.auth.request.AuthRequestBody;
import tech.almevio.domain.parser.auth.response.AuthResponse;
import tech.almevio.domain.parser.domains.request.DomainsRequestBody;
import tech.almevio.domain.parser.domains.response.DomainsResponse;
import tech.almevio.domain.parser.streams.request.StreamRequestBody;
import tech.almevio.domain.parser.streams.response.StreamResponse;

public interface ParserService {

    /**
     * Sends a client name and gets back a session holding its key.
     */
    @POST("clients/register/")
    Single<AuthResponse> register(@Body AuthRequestBody body);

    @POST("streams/GET/")
    Single<DomainsResponse> domains(@Body DomainsRequestBody body);

    @POST("queries/")
    Single<StreamResponse> query(@Body StreamRequestBody body);

}
