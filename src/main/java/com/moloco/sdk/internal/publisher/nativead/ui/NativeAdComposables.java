package com.moloco.sdk.internal.publisher.nativead.ui;

import a0.e_2;

import kotlin.jvm.functions.Function5;

import k0.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Native ad composable components.
 */
public final class NativeAdComposables {

    /**
     * Captured once from the singleton when this class initializes. getComposable always returns
     * this same instance.
     */
    public static final Function5<e_2, Boolean, Function0<Unit>, Composer, Integer, Unit> composable = NativeComposableSingletons.INSTANCE.getComposable();

    public static final Function5<e_2, Boolean, Function0<Unit>, Composer, Integer, Unit> getComposable() {
        return composable;
    }
}
