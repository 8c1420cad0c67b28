/*
 * Routes every level through the single "ZC" logger: debug and verbose both call d, while info,
 * warn and error map to i, w and e, passing the caller's tag and arguments through unchanged.
 */
package app.log

import app.logging2.Logger2

object Log {
    private val zcTag = Logger2.getLogger("ZC")
    private val loginTag = Logger2.getLogger("Login")
    private val libraryTag = Logger2.getLogger("Library")
    private val dailyTag = Logger2.getLogger("Daily")
    private val coloringTag = Logger2.getLogger("Coloring")
    private val myWorkTag = Logger2.getLogger("MyWork")
    private val settingTag = Logger2.getLogger("Setting")
    private val achievementTag = Logger2.getLogger("Achievement")
    private val syncTag = Logger2.getLogger("Sync")
    private val eventTag = Logger2.getLogger("Event")

    /**
     * JvmStatic lets Java callers write Log.debug(...) without INSTANCE; the spread operator
     * forwards msg as varargs rather than as one array element.
     */
    @JvmStatic
    fun debug(tag: String?, vararg msg: Any?) {
        zcTag.d(tag, *msg)
    }

    /** The finest level; Logger2 has none finer than debug. */
    @JvmStatic
    fun verbose(tag: String?, vararg msg: Any?) {
        zcTag.d(tag, *msg)
    }

    @JvmStatic
    fun info(tag: String?, vararg msg: Any?) {
        zcTag.i(tag, *msg)
    }

    @JvmStatic
    fun warn(tag: String?, vararg msg: Any?) {
        zcTag.w(tag, *msg)
    }

    @JvmStatic
    fun error(tag: String?, vararg msg: Any?) {
        zcTag.e(tag, *msg)
    }
}
