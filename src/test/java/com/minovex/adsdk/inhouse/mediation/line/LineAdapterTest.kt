/*
 * Drives the LINE adapter end to end under Robolectric. Each test gets a newly built adapter from
 * AdapterManager, hands a one-network interstitial placement to a WaterfallOptimizer, and polls
 * the main looper until the load listener answers. The store helper must run first in every test.
 * It initialises the SDK, replaces the adapter and waits for the core thread before any load
 * starts. Results come back as an AdLoadResult on success or as the bare error code on failure, so
 * each test casts the result or compares it to what it expects.
 */
package com.minovex.adsdk.inhouse.mediation.line

import android.app.Application
import android.os.Looper
import ads.waterfall.WaterfallOptimizer
import com.minovex.adsdk.inhouse.AdOptions
import com.minovex.adsdk.inhouse.LiteAdSDK
import com.minovex.adsdk.inhouse.ads.listener.OnAdLoadListener
import com.minovex.adsdk.inhouse.core.Platform
import com.minovex.adsdk.inhouse.core.RequestAd
import com.minovex.adsdk.inhouse.core.config.model.AdUnit
import com.minovex.adsdk.inhouse.core.config.model.NetworkConfig
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher
import mediation.AdapterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import placement.AdUnitStore
import result.AdLoadResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LineAdapterTest {

    /** Lets AdapterManager build the LINE adapter from its platform, and waits for its init on the core thread. */
    private fun store(appId: String, vararg units: AdUnit): AdUnitStore {
        LiteAdSDK.init(AdOptions(RuntimeEnvironment.getApplication(), true, true))
        // The map is private, so reflection reaches it. Dropping the LINE entry means the adapter
        // prepared below is not one that an earlier test left in the shared singleton.
        val field = AdapterManager::class.java.getDeclaredField("adaptersByPlatform").apply { isAccessible = true }
        (field.get(AdapterManager.getInstance()) as MutableMap<*, *>).remove(Platform.LINE)
        AdapterManager.getInstance().addSupportedPlatforms(setOf(Platform.LINE))
        AdapterManager.getInstance().instantiateAdapters()
        // The network config is keyed by the network name the units carry ("line"). The app id
        // given here is the value the third test leaves empty.
        val store = AdUnitStore("interstitial", units.toList(), null, null, mapOf("line" to NetworkConfig(appId, null)), null)
        AdapterManager.getInstance().prepareAdapter(store, units[0])
        val latch = CountDownLatch(1)
        // The count-down task is queued behind the init work already posted to the core thread, so
        // its running shows that work has been reached. The result of await is not checked, so
        // after 5 seconds the helper goes on regardless.
        TaskDispatcher.get().runTaskOnCoreThread { latch.countDown() }
        latch.await(5, TimeUnit.SECONDS)
        return store
    }

    private fun run(placement: String, appId: String, vararg units: AdUnit): Any {
        val store = store(appId, *units)
        // Holds an AdLoadResult on success or the Int error code on failure, whichever the
        // listener sets.
        var result: Any? = null
        WaterfallOptimizer().apply {
            setPlacementConfig(store)
            setListener(object : OnAdLoadListener {
                override fun onAdLoaded(r: AdLoadResult) { result = r }
                override fun onAdLoadFailed(code: Int, message: String) { result = code }
            })
            loadAd(placement, units.toList(), RequestAd(placement, "req", "home"))
        }
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in all.
        // Because repeat is inline, the return inside let leaves run itself with the first
        // non-null result.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    @Test
    fun lineInterstitialLoadsThroughTheNetworkAndIsDelivered() {
        val result = run("line-1", "line-app", AdUnit("slot-1", "line", "interstitial", false, 800.0, 0.0)) as AdLoadResult
        assertEquals("slot-1", result.adUnit.id)
        assertTrue(AdapterManager.getInstance().getAdapter(Platform.LINE) is LineAdapter)
    }

    @Test
    fun slotTheNetworkRefusesFallsToTheNextUnit() {
        // The first unit has an empty id. The result being slot-2 shows that the waterfall moved
        // past it to the second unit.
        val result = run("line-2", "line-app",
            AdUnit("", "line", "interstitial", false, 900.0, 0.0),
            AdUnit("slot-2", "line", "interstitial", false, 500.0, 0.0)) as AdLoadResult
        assertEquals("slot-2", result.adUnit.id)
    }

    @Test
    fun withoutAnAppIdTheNetworkDoesNotStartAndTheLoadFails() {
        // With an empty app id the network does not start, so the listener takes its failure path
        // and run returns the code, here 20002.
        assertEquals(20002, run("line-3", "", AdUnit("slot-3", "line", "interstitial", false, 800.0, 0.0)))
    }
}
