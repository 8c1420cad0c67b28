/*
 * Initialises the AbTestManager singleton with a production id, a dyeing flag and a bundled
 * default-config file name. Its callbacks are recorded as strings in call order. The tests check
 * values from the default config, the reports when the file is missing, first-time dyeing per tag
 * and the kept group, country and server tags with their update callbacks.
 */
package com.minovex.abtest

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.minovex.abtest.model.AbInitParams
import config.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbTestKitTest {
    /**
     * The onInit map is recorded through its toString, so a single entry appears as
     * "init:{user_group=exp}".
     */
    private val calls = mutableListOf<String>()
    private val callback = object : AbTestManager.AbResultCallback {
        override fun onInit(abResult: Map<String, Any>) { calls += "init:$abResult" }
        override fun onRemoteConfigResult() { calls += "remote" }
        override fun onUpdate(updateType: AbTestManager.UpdateType, abResult: Map<String, Any>) { calls += "update:$updateType" }
    }

    // The params as AbTestModule gives them.
    private fun start(file: String = "config/abtest_config.json", dyeing: Boolean = true): AbTestManager {
        val kit = AbTestManager.getInstance()
        // Every call re-initialises the same instance from getInstance, so the dyeing test calls
        // init twice on one object.
        kit.init(AbInitParams().setContext(RuntimeEnvironment.getApplication()).setProductionId("p")
            .setDyeing(dyeing).setDefaultConfigFileName(file).setAbResultCallback(callback))
        return kit
    }

    @Test
    fun kitGivesTheDefaultOfTheBundledConfigAndTheSplashSeesItReady() {
        val kit = start()
        assertEquals("exp", kit.getString("user_group"))
        assertNull(kit.getString("no_such_key"))
        assertEquals(listOf("init:{user_group=exp}", "remote"), calls)
        assertTrue(RemoteConfigManager.isInitialized())
    }

    @Test
    fun missingConfigFileLeavesNoValuesButStillReports() {
        val kit = start(file = "config/missing.json")
        assertNull(kit.getString("user_group"))
        assertEquals(listOf("init:{}", "remote"), calls)
    }

    @Test
    fun dyeingKeepsFirstTimeOfEachTagAndNothingWhenOff() {
        var kit = start(dyeing = false)
        kit.dyeingTag("b")
        // With dyeing off, a tag records nothing, and getDyeingTime returns an empty string, not
        // null.
        assertEquals("", kit.getDyeingTime("b"))
        kit = start()
        kit.dyeingTag("b")
        val first = kit.getDyeingTime("b")
        // The 5 ms pause means a second dyeingTag of "b" would change its time if it overwrote the
        // first one.
        Thread.sleep(5)
        kit.dyeingTag("b")
        kit.dyeingTag("a")
        kit.dyeingTag("")
        assertEquals(first, kit.getDyeingTime("b"))
        // The list gives "a" before "b" although "b" was tagged first, and it leaves out the empty
        // tag.
        assertEquals("a,b", kit.getAllTag())
    }

    @Test
    fun groupAndServerTagsAreKeptAndReported() {
        val kit = start()
        val app = RuntimeEnvironment.getApplication()
        kit.setGroupIdAndCountry(app, "g7", "US")
        kit.setServerTag(listOf("t1", "t2"), listOf("t2"))
        assertEquals("g7", kit.getGroupId(app))
        assertEquals("US", kit.getCountry(app))
        // drop(2) skips the init and remote entries that start recorded, leaving one update per
        // call in the order made.
        assertEquals(listOf("update:USER_TAG", "update:SERVER_TAG"), calls.drop(2))
    }
}
