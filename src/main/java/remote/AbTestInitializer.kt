package remote

import app.abtest.ABTestManager2
import com.minovex.abtest.AbTestManager

/** The server side of the A/B values (ABTestManager2's server reads), held by the A/B kit. */
object AbTestInitializer {
    /**
     * Called once the defaults are loaded. The kit already holds what the server sent (no server
     * is called here), so there is nothing to fetch and no later update to tell [listener] of.
     */
    fun init(listener: ABTestManager2.InitListener?) {}

    /** The value the A/B kit holds for [key]; null before the kit has started. */
    fun getValue(key: String): String? {
        val kit = AbTestManager.getInstance()
        return if (kit.isInitialized) kit.getString(key) else null
    }
}
