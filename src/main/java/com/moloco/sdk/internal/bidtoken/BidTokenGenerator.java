/*
 * Contract for producing a bid token asynchronously through a Kotlin coroutine.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.BidTokenError;
import com.moloco.sdk.internal.NetworkResult;

import kotlin.coroutines.Continuation;

/**
 * Generates bid tokens.
 */
public abstract interface BidTokenGenerator {
    /**
     * Suspends and yields either a success value or a BidTokenError.
     */
    public abstract Object generateToken(
        java.lang.String sdkVersion,
        Continuation<? super NetworkResult<ProgressListener, BidTokenError>> continuation
    );
}
