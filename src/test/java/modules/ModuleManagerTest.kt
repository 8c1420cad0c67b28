/*
 * Robolectric tests that check ModuleManager starts the analytics, user tag, A/B test and grt
 * modules in a fixed order and only once a config is set. They also check how config tags are
 * merged into DataStore, that events reach AnalyticsKit only after privacy is agreed, and that an
 * empty key id keeps AnalyzeModule from starting. The shared callback appends one name per init
 * notification to calls, and the assertions compare that list with the expected order.
 */
package modules

import analyze.AnalyticsKit
import android.app.Application
import app.event.BaseEvent
import app.event.ScrShowEvent
import app.extensions.send
import com.minovex.abtest.AbTestManager
import config.ModuleCallback
import config.ModuleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import usertag.DataStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModuleManagerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : ModuleCallback {
        override fun onAnalyzeInitSuccess() { calls += "analyze" }
        override fun onUserTagInitSuccess() { calls += "usertag" }
        override fun onAbTestInit(abResult: Map<String, Any>) { calls += "abtest" }
        override fun onGrtInitSuccess() { calls += "grt" }
    }

    /**
     * The default key id "k" lets AnalyzeModule start; passing "" tests the skip. The tags hold a
     * user map with an empty value and an experiment map that overlaps it on "lang".
     */
    private fun config(keyId: String? = "k") = ModuleConfig.Builder(RuntimeEnvironment.getApplication())
        .setProductionId("p").setAppKey("a").setAnalyze(keyId, "s", null, null, null)
        .setTags(mapOf("lang" to "en", "empty" to ""), null, mapOf("lang" to "fr", "group" to listOf("x", "y")), null)
        .setCallback(callback).build()

    @Test
    fun initModulesStartsTheKitModulesInOrderOnce() {
        val manager = ModuleManager.getInstance()
        // Called before setConfig, this must leave the manager uninitialized, as the next
        // assertion checks.
        manager.initModules()
        assertFalse(manager.isInitialized)
        manager.setConfig(config())
        manager.initModules()
        // Calling a second time checks single start: a restart would put each name into calls
        // twice.
        manager.initModules()
        assertTrue(manager.isInitialized)
        assertEquals(listOf("analyze", "usertag", "abtest", "grt"), calls)
        // A/B defaults reach the app through AbTestModule.
        assertEquals("exp", AbTestModule.getString2("user_group"))
        // User tags overwrite; experiment tags only fill what is empty; empty values are skipped.
        val reader = DataStore.getConfigHolder().reader
        // "lang" is "en" in the user tags and "fr" in the experiment tags, so the user value must
        // win.
        assertEquals("en", reader.getString("lang"))
        // "group" exists only in the experiment tags, so it fills the empty slot.
        assertEquals(listOf("x", "y"), reader.getList("group"))
        // The user value for "empty" is "", which is skipped, so the reader has no value to
        // return.
        assertEquals(null, reader.getString("empty"))
        assertTrue(AnalyzeModule.getKitUserId(RuntimeEnvironment.getApplication()).isNotEmpty())
    }

    @Test
    fun eventReachesTheAnalyticsKitThroughTheAppSenderOnlyAfterPrivacyAgreed() {
        // The kit's common part holds this test's application, as initModules sets it at the start.
        com.minovex.adsdk.common.AdSdkCommon.getInstance().init(RuntimeEnvironment.getApplication())
        // Clearing first makes the counts below reflect only this test's sends.
        AnalyticsKit.sentEvents.clear()
        ScrShowEvent().send()
        // Before agreePrivacy runs, the send must not reach the kit.
        assertEquals(0, AnalyticsKit.sentEvents.size)
        consent.PrivacyManager.agreePrivacy(RuntimeEnvironment.getApplication())
        val event = ScrShowEvent().setScrName("splash_scr").setSource("void")
        event.send()
        // An event built through BaseEvent.Builder and sent with report must reach the kit the
        // same way as send.
        BaseEvent.Builder("push_open").build().report()
        val sent = AnalyticsKit.sentEvents.map { it as BaseEvent }
        // Events are expected in send order, and the dropped pre-consent event must not appear.
        assertEquals(listOf("scr_show", "push_open"), sent.map { it.eventName })
        assertEquals("splash_scr", sent[0].params.getString("scr_name"))
    }

    @Test
    fun analyzeModuleWithoutKeyIdDoesNotStart() {
        // With an empty key id, no init callback should fire, so calls stays empty.
        AnalyzeModule.init(config(keyId = ""))
        assertEquals(emptyList<String>(), calls)
    }
}
