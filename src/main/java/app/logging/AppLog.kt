package app.logging

import logging.Logger2

/** Log of the privacy and consent code. */
object AppLog {
    @JvmStatic fun debug(msg: String) = Logger2.debug("AppLog", msg)
    @JvmStatic fun warn(msg: String) = Logger2.warn("AppLog", msg)
    @JvmStatic fun warn(tag: String, msg: String) = Logger2.warn(tag, msg)
}
