package com.almevia.msp.util

import android.util.Log

/** The MSP SDK's log: a message goes out when its level is at or above logLevel (android.util.Log levels). */
object Logger {
    private const val TAG = "MSP"

    var logLevel: Int = Log.INFO

    @JvmStatic
    fun verbose(msg: String) = write(Log.VERBOSE, msg)

    @JvmStatic
    fun info(msg: String) = write(Log.INFO, msg)

    @JvmStatic
    fun warning(msg: String) = write(Log.WARN, msg)

    @JvmStatic
    fun error(msg: String) = write(Log.ERROR, msg)

    private fun write(level: Int, msg: String) {
        if (level >= logLevel) Log.println(level, TAG, msg)
    }
}
