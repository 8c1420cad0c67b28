package com.moloco.sdk.acm.http;

import a60.Continuation;

import h40.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import v50.Result;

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
        Function1<? super o_2, Unit> builder,
        Continuation<? super Result<String>> $completion
    );
}
