/*
 * Starts ABTestManager2 the way the app does, with the bundled defaults file, the package name as
 * id and "user_group" white-listed. It records each listener callback in order in calls. start
 * polls the main looper for up to 5 s until onInitFinished arrives. The tests then check the value
 * reads and which kinds of update reach the listener.
 */
package app.abtest

import android.app.Application
import android.os.Looper
import com.minovex.abtest.AbTestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ABTestManager2Test {
    /**
     * Listener callbacks in the order they arrived.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : ABTestManager2.InitListener {
        override fun onInitFinished() { calls += "finished" }
        override fun onConfigUpdated() { calls += "updated" }
    }

    /** Started as SdkInitializer starts it: the bundled defaults file, the app's id. */
    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        ABTestManager2.init(app, AbTestConfigBuilder().productionId(app.packageName)
            .localConfigFile("config/abtest_config.json").whiteList(listOf("user_group")).build(), listener)
        val end = System.currentTimeMillis() + 5000
        // The poll ends on "finished" or after 5 s; it does not fail on its own, so a missed
        // finish shows up in the assertions.
        while ("finished" !in calls && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun startedAtLaunchItServesTheBundledDefaultsLocallyAndAsServerValues() {
        start()
        // Only init has been reported at this point, with no update.
        assertEquals(listOf("finished"), calls)
        assertTrue(AbTestManager.getInstance().isInitialized)
        assertEquals("exp", ABTestManager2.getString("user_group"))
        // Read with server = true, the bundled default also comes back as the server value.
        assertEquals("exp", ABTestManager2.getValue("user_group", server = true))
        // A key with no value anywhere reads as empty, off and zero.
        assertEquals("", ABTestManager2.getString("no_such_key"))
        assertFalse(ABTestManager2.getBoolean("no_such_key"))
        assertEquals(0, ABTestManager2.getInt("no_such_key"))
    }

    @Test
    fun aUserTagUpdateRereadsTheWhiteListAndTellsTheListenerOtherUpdatesDoNot() {
        start()
        // A server-tag update with an empty map does not call the listener; only the user-tag
        // update adds "updated".
        ABTestManager2.onUpdate(AbTestManager.UpdateType.SERVER_TAG, emptyMap())
        ABTestManager2.onUpdate(AbTestManager.UpdateType.USER_TAG, emptyMap())
        assertEquals(listOf("finished", "updated"), calls)
        // After the user-tag update re-reads the white list, the white-listed key is still in the
        // params with its bundled value.
        assertEquals("exp", ABTestManager2.getAbTestParams()["user_group"])
    }
}
