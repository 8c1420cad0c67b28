/*
 * Forwards kit log calls to Logger2 at the matching level, prefixing each tag, so tag "Pay" is
 * logged as "Kit_Pay".
 */
package app.logging

import logging.Logger2

/** Log of the kit modules, tagged "Kit_<module>". */
object KitLog {
    /**
     * verbose has no level of its own and is logged as debug.
     */
    @JvmStatic fun verbose(tag: String, msg: String) = Logger2.debug("Kit_$tag", msg)
    @JvmStatic fun info(tag: String, msg: String) = Logger2.info("Kit_$tag", msg)
    @JvmStatic fun warn(tag: String, msg: String) = Logger2.warn("Kit_$tag", msg)
    @JvmStatic fun error(tag: String, msg: String) = Logger2.error("Kit_$tag", msg)
    /**
     * t may be null and is passed on as is.
     */
    @JvmStatic fun error(tag: String, msg: String, t: Throwable?) = Logger2.error("Kit_$tag", msg, t)
}
