/*
 * Keeps one lazily built OrtbClientImpl and hands it out through getClient.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.OrtbConfigProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Lazily creates and holds the shared {@link OrtbClient}.
 */
public final class OrtbModule {

    /**
     * Kotlin's default lazy is synchronized, so the client and its config are created once, on
     * first access.
     */
    public static final Lazy clientLazy  = LazyKt.lazy(OrtbModule::createDefaultClient);

    public static final OrtbClient getClient() {
        return resolveClient();
    }

    public static final OrtbClientImpl createDefaultClient() {
        return new OrtbClientImpl(OrtbConfigProvider.provide());
    }

    public static final OrtbClient resolveClient() {
        // The cast is needed because the Lazy field is declared without a type argument.
        return (OrtbClient) clientLazy.getValue();
    }
}
