/*
 * Contract for sending stored crash reports from a coroutine.
 */
package com.moloco.sdk.internal.error.crash;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * Internal interface for crash reporting.
 */
public abstract interface CrashReporter {
    /**
     * Suspends until the pending crashes have been handled.
     */
    public abstract Object sendPendingCrashes(Continuation<? super Unit> continuation);
}
