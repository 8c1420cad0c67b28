package logging

import android.util.Log

/** Log of the ad SDK, written with the app's debug logging. */
object AdLog {
    @JvmStatic fun isEnabled(): Boolean = logging.isEnabled
    @JvmStatic fun debug(vararg msg: Any?) = Logger2.debug(*msg)
    @JvmStatic fun log(vararg msg: Any?) = Logger2.log(*msg)
    @JvmStatic fun info(vararg msg: Any?) = Logger2.info(*msg)
    @JvmStatic fun warn(vararg msg: Any?) = Logger2.warn(*msg)
    @JvmStatic fun error(vararg msg: Any?) = Logger2.error(*msg)
}

/** Log of sign-in; AuthManager turns it on from its config. */
object AuthLog {
    private var debug = false
    @JvmStatic fun setDebug(on: Boolean) { debug = on }
    @JvmStatic fun isDebug(): Boolean = debug
    @JvmStatic fun debug(vararg msg: Any?) = if (debug) Logger2.write(Log.DEBUG, msg) else Unit
    @JvmStatic fun info(vararg msg: Any?) = if (debug) Logger2.write(Log.INFO, msg) else Unit
    @JvmStatic fun warn(vararg msg: Any?) = if (debug) Logger2.write(Log.WARN, msg) else Unit
    @JvmStatic fun error(vararg msg: Any?) = if (debug) Logger2.write(Log.ERROR, msg) else Unit
}

/** Caught errors, with their stack traces. */
object ErrorLogger {
    @JvmStatic fun isEnabled(): Boolean = logging.isEnabled
    @JvmStatic fun log(vararg msg: Any?) = Logger2.error("ErrorLogger", *msg)
}

object SdkLog {
    @JvmStatic fun warn(vararg msg: Any?) = Logger2.warn(*msg)
}

/** The A/B SDK's log switch, set from the A/B config. */
object AbSdkLogger {
    private var enabled = false
    @JvmStatic fun setEnabled(on: Boolean) { enabled = on }
}
