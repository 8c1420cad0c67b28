package app.debug

import debug.isDebugBuild

/** The debug pages' overrides (FinishDebugActivity's stored values) count only in a debuggable build. */
object DebugSwitch {
    fun isEnabled(): Boolean = isDebugBuild()
}
