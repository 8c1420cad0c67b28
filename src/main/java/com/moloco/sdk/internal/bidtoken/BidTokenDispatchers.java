package com.moloco.sdk.internal.bidtoken;

import kotlin.coroutines.CoroutineContext;

/**
 * Holds the coroutine context used for I/O work in bid token generation.
 */
public final class BidTokenDispatchers {

    /**
     * Read once when the class initializes. Later calls always return this same context.
     */
    public static final CoroutineContext ioContext =
            com.moloco.sdk.internal.scheduling.DispatcherProviderKt.getDispatcherProvider().getIo();

    public static final CoroutineContext getIoContext() {
        return ioContext;
    }
}
