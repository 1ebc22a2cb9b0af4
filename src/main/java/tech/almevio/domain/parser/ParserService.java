package tech.almevio.domain.parser;

import d.c.a_2;
import d.c.o;

import io.b.s;

import tech.almevio.domain.parser.auth.request.AuthRequestBody;
import tech.almevio.domain.parser.auth.response.AuthResponse;
import tech.almevio.domain.parser.domains.request.DomainsRequestBody;
import tech.almevio.domain.parser.domains.response.DomainsResponse;
import tech.almevio.domain.parser.streams.request.StreamRequestBody;
import tech.almevio.domain.parser.streams.response.StreamResponse;

/**
 * Each method pairs one request body type with one response type; the paths are relative and each
 * one ends with a slash.
 */
public interface ParserService {

    @o(a = "clients/register/")
    s<AuthResponse> register(@a_2 AuthRequestBody body);

    @o(a = "streams/GET/")
    s<DomainsResponse> domains(@a_2 DomainsRequestBody body);

    @o(a = "queries/")
    s<StreamResponse> query(@a_2 StreamRequestBody body);

}
