/*
 * Contract for sending an OpenRTB bid request as a suspending call.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.coroutines.Continuation;

import com.moloco.sdk.internal.NetworkResult;
import com.moloco.sdk.internal.ortb.model.BidResponse2;

/**
 * Client for OpenRTB bid requests.
 */
public abstract interface OrtbClient {
    /**
     * Completes with a parsed BidResponse2 on success or an Exception on failure.
     */
    public abstract Object sendRequest(
        java.lang.String bidRequest,
        Continuation<? super NetworkResult<BidResponse2, Exception>> continuation
    );
}
