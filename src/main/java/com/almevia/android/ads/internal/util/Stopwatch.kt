/*
 * Adds up elapsedRealtime across start and stop intervals. A second start while it is running is
 * ignored.
 */
package com.almevia.android.ads.internal.util

import android.os.SystemClock

/** Adds up the time between start and stop calls. */
internal class Stopwatch {
    private var elapsed = 0L
    /**
     * -1 means not running. For example, a start at 1000, a stop at 1400 and a start at 2000 give
     * 500 when elapsedMills is read at 2100.
     */
    private var startedAt = -1L

    fun start() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startedAt >= 0) elapsed += SystemClock.elapsedRealtime() - startedAt
        startedAt = -1L
    }

    fun reset() {
        elapsed = 0L
        startedAt = -1L
    }

    fun elapsedMills(): Long = elapsed + if (startedAt >= 0) SystemClock.elapsedRealtime() - startedAt else 0L
}
