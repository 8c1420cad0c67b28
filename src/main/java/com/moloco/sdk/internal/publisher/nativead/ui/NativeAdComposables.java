/*
 * Exposes one shared native ad composable taken from NativeComposableSingletons.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function5;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Native ad composable components.
 */
public final class NativeAdComposables {

    /**
     * Read once, when the class is initialized; its inputs are a BoxScope, a Boolean flag, a
     * Function0 callback, the Composer and an int.
     */
    public static final Function5<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> composable = NativeComposableSingletons.INSTANCE.getComposable();

    public static final Function5<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> getComposable() {
        // Every caller gets the same function instance.
        return composable;
    }
}
