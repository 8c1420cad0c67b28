/*
 * Loads a rewarded placement through WaterfallOptimizer with a freshly built Chartboost adapter
 * and returns whichever callback answers first. An AdLoadResult comes back as the result itself
 * and a failure as its Int code. A unit with an id must load as that unit, and a unit with an
 * empty id must fail with 20002. Main-looper idling and sleeps alternate while waiting, because
 * preparation and loading run on SDK threads.
 */
package com.minovex.adsdk.inhouse.mediation.chartboost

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
class ChartboostAdapterTest {

    /** A rewarded placement on Chartboost; AdapterManager builds a new adapter and starts it on the core thread. */
    private fun load(placement: String, extras: Map<String, String>, unit: AdUnit): Any {
        LiteAdSDK.init(AdOptions(RuntimeEnvironment.getApplication(), true, true))
        // Reflection removes any Chartboost adapter left in AdapterManager's adaptersByPlatform
        // map by an earlier test, so instantiateAdapters builds a new one.
        val field = AdapterManager::class.java.getDeclaredField("adaptersByPlatform").apply { isAccessible = true }
        (field.get(AdapterManager.getInstance()) as MutableMap<*, *>).remove(Platform.CHARTBOOST)
        AdapterManager.getInstance().addSupportedPlatforms(setOf(Platform.CHARTBOOST))
        AdapterManager.getInstance().instantiateAdapters()
        // The "chartboost" network config carries the app id "cb-app" and the test's extras, such
        // as appKey.
        val store = AdUnitStore("rewarded", listOf(unit), null, null, mapOf("chartboost" to NetworkConfig("cb-app", extras)), null)
        AdapterManager.getInstance().prepareAdapter(store, unit)
        // Waits up to 5 s for a task posted to the core thread after prepareAdapter, so the work
        // prepareAdapter queued there has had its turn.
        val latch = CountDownLatch(1)
        TaskDispatcher.get().runTaskOnCoreThread { latch.countDown() }
        latch.await(5, TimeUnit.SECONDS)
        var result: Any? = null
        WaterfallOptimizer().apply {
            setPlacementConfig(store)
            setListener(object : OnAdLoadListener {
                override fun onAdLoaded(r: AdLoadResult) { result = r }
                override fun onAdLoadFailed(code: Int, message: String) { result = code }
            })
            loadAd(placement, listOf(unit), RequestAd(placement, "req", "hint"))
        }
        // Up to 500 rounds of idling plus 10 ms sleeps, about 5 s, before the test fails with "no
        // result".
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    @Test
    fun rewardedVideoLoadsThroughChartboost() {
        val result = load("cb-1", mapOf("appKey" to "cb-signature"), AdUnit("Rewarded-Hint", "chartboost", "rewarded", false, 1200.0, 0.0))
        assertEquals("Rewarded-Hint", (result as AdLoadResult).adUnit.id)
    }

    @Test
    fun locationWithoutAnAdFailsTheLoad() {
        // The unit is the same as in the first test but with an empty id, which must make the load
        // fail with code 20002.
        assertEquals(20002, load("cb-2", mapOf("appKey" to "cb-signature"), AdUnit("", "chartboost", "rewarded", false, 1200.0, 0.0)))
    }
}
