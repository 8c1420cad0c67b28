package app.log

import app.logging2.Logger2

object Log {
    private val zcTag = Logger2.create("ZC")
    private val loginTag = Logger2.create("Login")
    private val libraryTag = Logger2.create("Library")
    private val dailyTag = Logger2.create("Daily")
    private val coloringTag = Logger2.create("Coloring")
    private val myWorkTag = Logger2.create("MyWork")
    private val settingTag = Logger2.create("Setting")
    private val achievementTag = Logger2.create("Achievement")
    private val syncTag = Logger2.create("Sync")
    private val eventTag = Logger2.create("Event")

    @JvmStatic
    fun debug(tag: String?, vararg msg: Any) {
        // The spread passes the messages as separate varargs, not as one array.
        zcTag.debug(tag, *msg)
    }

    @JvmStatic
    fun info(tag: String?, vararg msg: Any) {
        zcTag.info(tag, *msg)
    }

    @JvmStatic
    fun warn(tag: String?, vararg msg: Any) {
        zcTag.warn(tag, *msg)
    }

    @JvmStatic
    fun error(tag: String?, vararg msg: Any) {
        zcTag.error(tag, *msg)
    }
}
