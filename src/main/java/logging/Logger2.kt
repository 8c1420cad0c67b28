package logging

import android.util.Log

/** Debug logging of the app's modules to logcat; silent unless enabled. */
var isEnabled = false

fun logger2(vararg msg: Any?) = Logger2.log(*msg)

fun warn(vararg msg: Any?) = Logger2.warn(*msg)

/**
 * A call with two or more parts uses the first as the logcat tag; a single part is logged under
 * "Logger2".
 */
object Logger2 {
    @JvmStatic fun isDebug(): Boolean = isEnabled
    @JvmStatic fun isDebugEnabled(): Boolean = isEnabled

    @JvmStatic fun debug(vararg msg: Any?) = print(Log.DEBUG, msg)
    @JvmStatic fun log(vararg msg: Any?) = print(Log.DEBUG, msg)
    @JvmStatic fun info(vararg msg: Any?) = print(Log.INFO, msg)
    @JvmStatic fun warn(vararg msg: Any?) = print(Log.WARN, msg)
    @JvmStatic fun error(vararg msg: Any?) = print(Log.ERROR, msg)
    @JvmStatic fun logError(vararg msg: Any?) = print(Log.ERROR, msg)

    private fun print(level: Int, msg: Array<out Any?>) {
        if (isEnabled) write(level, msg)
    }

    internal fun write(level: Int, msg: Array<out Any?>) {
        val tag = if (msg.size > 1) msg[0].toString() else "Logger2"
        val text = (if (msg.size > 1) msg.drop(1) else msg.toList()).joinToString(" ") {
            when (it) {
                is Throwable -> Log.getStackTraceString(it)
                is Array<*> -> it.contentToString()
                else -> it.toString()
            }
        }
        Log.println(level, tag, text)
    }
}

fun debug(vararg msg: Any?) = Logger2.debug(*msg)

fun info(vararg msg: Any?) = Logger2.info(*msg)

fun error(vararg msg: Any?) = Logger2.error(*msg)
