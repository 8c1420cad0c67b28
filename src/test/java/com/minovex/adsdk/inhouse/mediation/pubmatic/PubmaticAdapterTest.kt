/*
 * Checks the PubMatic adapter through the SDK's bidding path and its waterfall path. Each test
 * first builds a fresh adapter with the adapter helper, which initialises the SDK, removes any
 * cached PubMatic adapter from AdapterManager and waits for the core thread. A BiddingEngine then
 * asks the store's bidding units for bids, and await polls the main looper until the callback
 * fills a captured variable. The first test carries its winning unit on into a WaterfallOptimizer
 * whose store lists that unit only as a bidding unit, so the load can only come from the earlier
 * bid.
 */
package com.minovex.adsdk.inhouse.mediation.pubmatic

import android.app.Application
import android.os.Looper
import ads.waterfall.WaterfallOptimizer
import app.bidding.BiddingCallback
import app.bidding.BiddingEngine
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
import org.junit.Assert.assertFalse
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
class PubmaticAdapterTest {

    /**
     * Returns the first non-null value that value() gives, idling the main looper between tries.
     * 500 tries with 10 ms sleeps allow about 5 seconds before the test fails.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    /** AdapterManager builds a new PubMatic adapter from its platform; its init runs on the core thread. */
    private fun adapter(store: AdUnitStore, unit: AdUnit): PubmaticAdapter {
        LiteAdSDK.init(AdOptions(RuntimeEnvironment.getApplication(), true, true))
        // Reflection removes any PubMatic adapter an earlier test left in the singleton's private
        // map, so instantiateAdapters gives this test its own adapter.
        val field = AdapterManager::class.java.getDeclaredField("adaptersByPlatform").apply { isAccessible = true }
        (field.get(AdapterManager.getInstance()) as MutableMap<*, *>).remove(Platform.PUBMATIC)
        AdapterManager.getInstance().addSupportedPlatforms(setOf(Platform.PUBMATIC))
        AdapterManager.getInstance().instantiateAdapters()
        // The cast fails the test at once if the platform yields any other adapter type.
        val adapter = AdapterManager.getInstance().prepareAdapter(store, unit) as PubmaticAdapter
        val latch = CountDownLatch(1)
        // The count-down is queued after the adapter's init on the core thread, so it runs only
        // once that work has been reached. After 5 seconds the helper goes on anyway.
        TaskDispatcher.get().runTaskOnCoreThread { latch.countDown() }
        latch.await(5, TimeUnit.SECONDS)
        return adapter
    }

    @Test
    fun bidAtTheFloorWinsAndIsRenderedWhileABidBelowItLosesAndIsReleased() {
        val winner = AdUnit("pm-win", "pubmatic", "banner", true, 0.0, 1.0)
        val loser = AdUnit("pm-lose", "pubmatic", "banner", true, 0.0, 1.5)
        val config = mapOf("pubmatic" to NetworkConfig("pub-1", mapOf("appKey" to "7")))
        // Both units sit in the bidding list as well as in the unit list. The appKey extra is the
        // entry that the second test leaves out.
        val store = AdUnitStore("banner", listOf(winner, loser), listOf(winner, loser), null, config, null)
        val adapter = adapter(store, winner)

        var won: List<AdUnit>? = null
        BiddingEngine().apply { setAdUnitStore(store) }
            .requestBid("pm", listOf(winner, loser), RequestAd("pm", "bid-1", "home"), BiddingCallback { won = it })
        // A 1.0 bid meets pm-win's 1.0 but falls short of pm-lose's 1.5, so only pm-win comes
        // back.
        assertEquals(listOf("pm-win"), await { won }.map { it.id })
        // The test creative bids 1.0 CPM; as ecpm it is the unit's price.
        assertEquals(1.0, winner.price, 1e-9)
        // The losing unit's bid is no longer held in the adapter's bidding map.
        assertFalse(adapter.mBiddingMaps.containsKey("pm-lose"))

        var result: AdLoadResult? = null
        WaterfallOptimizer().apply {
            // The store has no waterfall units and pm-win as its only bidding unit, so the loaded
            // ad must be the bid that won.
            setPlacementConfig(AdUnitStore("banner", emptyList(), listOf(winner), null, config, null))
            setListener(object : OnAdLoadListener {
                override fun onAdLoaded(r: AdLoadResult) { result = r }
                // A failure throws the network's message instead of leaving result null until
                // await gives up.
                override fun onAdLoadFailed(code: Int, message: String) = throw AssertionError(message)
            })
            loadAd("pm", emptyList(), RequestAd("pm", "load-1", "home"))
        }
        assertEquals("pm-win", await { result }.adUnit.id)
        // After the load, the adapter keeps the ad in its cache map under the unit id.
        assertTrue(adapter.mCacheMaps.containsKey("pm-win"))
    }

    @Test
    fun withoutAProfileIdTheNetworkRefusesToStartAndBidsFail() {
        val unit = AdUnit("pm-x", "pubmatic", "banner", true, 0.0, 0.0)
        // The network extras are empty, unlike the appKey entry in the first test.
        val store = AdUnitStore("banner", listOf(unit), listOf(unit), null, mapOf("pubmatic" to NetworkConfig("pub-1", emptyMap())), null)
        adapter(store, unit)
        var won: List<AdUnit>? = null
        BiddingEngine().apply { setAdUnitStore(store) }
            .requestBid("pm-x", listOf(unit), RequestAd("pm-x", "bid-2", "home"), BiddingCallback { won = it })
        // The bid request still completes, but with no winners.
        assertEquals(emptyList<String>(), await { won }.map { it.id })
    }
}
