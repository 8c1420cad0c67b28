package com.moloco.sdk.acm.http;

import kotlin.coroutines.Continuation;

import io.ktor.client.request.HttpRequestBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.Result;

/**
 * Executes HTTP requests for the internal module.
 */
public interface HttpRequester {

    /**
     * Executes the given request.
     *
     * @param request the request to execute.
     * @param builder block applied to the request before it is sent.
     * @return the response body as a String result.
     */
    Object execute(
        HttpRequest request,
        Function1<? super HttpRequestBuilder, Unit> builder,
        Continuation<? super Result<String>> $completion
    );
}
