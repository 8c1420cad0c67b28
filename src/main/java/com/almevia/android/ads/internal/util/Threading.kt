/*
 * Shares one Handler bound to the main looper for code that must run on the main thread.
 */
package com.almevia.android.ads.internal.util

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun getMainHandler() = mainHandler

/**
 * Runs inline and synchronously on the main thread; from any other thread the action is queued to
 * run later.
 */
internal fun runOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action()
    else getMainHandler().post { action() }
}
