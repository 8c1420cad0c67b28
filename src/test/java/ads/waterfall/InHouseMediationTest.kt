/*
 * Tests the in-house mediation's waterfall loader and bidding engine against a fake network, put
 * in the adapter manager's map in place of the LINE adapter. Each test says which unit ids fill,
 * stay silent or bid. It then runs a load through WaterfallOptimizer or BiddingEngine and polls
 * the main looper until a listener hands back a result. The fake records every requested id in
 * call order and every win or loss it is told. This lets the tests check both the delivered unit
 * and the path the loader took to reach it. JUnit makes a new class instance for each test, so
 * each test gets a fresh fake, which setUp installs.
 */
package ads.waterfall

import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.bidding.BiddingCallback
import app.bidding.BiddingEngine
import com.minovex.adsdk.inhouse.AdOptions
import com.minovex.adsdk.inhouse.LiteAdSDK
import com.minovex.adsdk.inhouse.ads.listener.OnAdLoadListener
import com.minovex.adsdk.inhouse.core.Platform
import com.minovex.adsdk.inhouse.core.RequestAd
import com.minovex.adsdk.inhouse.core.config.model.AdUnit
import com.minovex.adsdk.inhouse.mediation.AdError
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter
import com.minovex.adsdk.inhouse.mediation.listener.IAdLoadListener
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener
import mediation.AdapterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import placement.AdUnitStore
import result.AdLoadResult

/** A network of the in-house mediation that fills or fails each unit as the test says. */
private class FakeNetwork : Adapter() {
    /**
     * Unit id to whether loadAd reports a fill; an id missing from the map counts as no fill,
     * since only an explicit true succeeds.
     */
    val fills = mutableMapOf<String, Boolean>()
    /**
     * Ids for which loadAd returns without ever calling the listener, so only the loader's own
     * timeout can move past them.
     */
    val silent = mutableSetOf<String>()
    val bids = mutableMapOf<String, Double>()
    /**
     * Every id passed to loadAd or loadBidding, in call order; silent units are recorded too,
     * because the id is added before the silent check.
     */
    val requested = mutableListOf<String>()
    /**
     * The win flag from the latest notifyBidResult for each unit; a missing key means that unit
     * was never notified.
     */
    val bidResults = mutableMapOf<String, Boolean>()
    override fun init(application: Application, options: AdOptions, accountId: String, extras: Map<String, String>, listener: IInitListener) = listener.onSuccess()
    override fun runInitOnMainThread() = true
    override fun canLoad(adUnitId: String) = true
    override fun loadAd(request: RequestAd, listener: IAdLoadListener) {
        val id = request.adUnit.id
        requested += id
        if (id in silent) return
        if (fills[id] == true) listener.onLoadSuccess(id, request.adRequestId, Bundle())
        else listener.onLoadError(id, request.adRequestId, AdError(AdError.AdLoadFail.code, "no fill"))
    }
    override fun loadBidding(request: RequestAd, listener: IBiddingListener) {
        val id = request.adUnit.id
        requested += id
        // The bid is answered at once, with the unit's configured value under "ad_value" and a USD
        // currency; a bidding unit without an entry in bids makes getValue throw.
        val b = Bundle().apply { putDouble("ad_value", bids.getValue(id)); putString("currency", "USD") }
        listener.onLoadBiddingSuccess(id, request.adRequestId, b)
    }
    override fun cancelLoad(adUnit: AdUnit, notify: Boolean) {}
    override fun notifyBidResult(adUnit: AdUnit, win: Boolean, result: ResponseBidResult?) { bidResults[adUnit.id] = win }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InHouseMediationTest {
    private val network = FakeNetwork()

    @Before
    fun setUp() {
        // The SDK must be initialised before the adapter map is replaced, so the fake goes in
        // after whatever init registers and is not overwritten by it.
        LiteAdSDK.init(AdOptions(RuntimeEnvironment.getApplication()))
        val field = AdapterManager::class.java.getDeclaredField("adaptersByPlatform").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(AdapterManager.getInstance()) as MutableMap<Platform, Adapter>)[Platform.LINE] = network
    }

    /**
     * The price argument is the configured value; a waterfall unit's delivered value is that price
     * per mille, so 2000.0 comes back as 2.0. The floor matters only to bidding units.
     */
    private fun unit(id: String, price: Double, bidding: Boolean = false, floor: Double = 0.0) =
        AdUnit(id, "line", "interstitial", bidding, price, floor)

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks, and returns
     * the first non-null value; results that are posted to the main thread arrive only through
     * these idles.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    /**
     * Builds a new optimizer on each call. Its store holds waterfall and bidding units together,
     * plus the bidding list on its own; only the waterfall units go to loadAd. The result is the
     * AdLoadResult on success or the Int error code on failure.
     */
    private fun load(placement: String, units: List<AdUnit>, bidding: List<AdUnit> = emptyList(), timeouts: Map<String, Int>? = null): Any {
        var result: Any? = null
        WaterfallOptimizer().apply {
            setPlacementConfig(AdUnitStore("interstitial", units + bidding, bidding, timeouts, null, null))
            setListener(object : OnAdLoadListener {
                override fun onAdLoaded(r: AdLoadResult) { result = r }
                override fun onAdLoadFailed(code: Int, message: String) { result = code }
            })
            loadAd(placement, units, RequestAd(placement, "req-$placement", "home"))
        }
        return await { result }
    }

    @Test
    fun waterfallRequestsByPriceAndDeliversTheFirstFill() {
        network.fills += mapOf("mid" to true, "low" to true)
        val bidder = unit("bidder", 1500.0, bidding = true)
        // Fills are set for mid and low. The waterfall asks by price from highest down: high
        // (3000) gets no fill, mid (2000) fills and ends the load, so low is never requested.
        val result = load("p1", listOf(unit("low", 1000.0), unit("high", 3000.0), unit("mid", 2000.0)), listOf(bidder)) as AdLoadResult
        assertEquals("mid", result.adUnit.id)
        assertEquals(listOf("high", "mid"), network.requested)
        // A waterfall unit's price is per mille of the configured value.
        assertEquals(2.0, result.adUnit.value, 1e-9)
        // A bidding unit priced below the winner is told it lost.
        assertEquals(false, await { network.bidResults["bidder"] })
    }

    @Test
    fun cachedUnitAtLeastAsDearSkipsTheNetwork() {
        network.fills["top"] = true
        load("p2", listOf(unit("top", 5000.0)))
        // Cleared so that only the second load's requests are checked.
        network.requested.clear()
        val result = load("p2", listOf(unit("cheap", 100.0), unit("dear", 4000.0))) as AdLoadResult
        assertEquals("top", result.adUnit.id)
        assertEquals(emptyList<String>(), network.requested)
    }

    @Test
    fun unitThatDoesNotAnswerInTimeIsSkipped() {
        network.silent += "mute"
        network.fills["next"] = true
        // mute is priced above next, so it is asked first; it never answers, and after the
        // interstitial timeout of 200 the loader moves on to next.
        val result = load("p6", listOf(unit("mute", 900.0), unit("next", 800.0)), timeouts = mapOf("interstitial" to 200)) as AdLoadResult
        assertEquals("next", result.adUnit.id)
        assertEquals(listOf("mute", "next"), network.requested)
    }

    @Test
    fun allUnitsFailingOrNoneGivenReportFailure() {
        // Both units fail, which gives code 20002; an empty unit list gives code 0, with nothing
        // requested.
        assertEquals(20002, load("p3", listOf(unit("a", 10.0), unit("b", 20.0))))
        assertEquals(0, load("p4", emptyList()))
    }

    @Test
    fun biddingKeepsOnlyBidsAtOrAboveTheFloor() {
        // With floor 2.0, a bid of 0.003 becomes price 3.0 (times 1000), 0.002 becomes 2.0 and
        // 0.001 becomes 1.0. So b1 and b3 are kept, b3 because it equals the floor, and b2 is
        // dropped.
        network.bids += mapOf("b1" to 0.003, "b2" to 0.001, "b3" to 0.002)
        val units = listOf(unit("b1", 0.0, true, 2.0), unit("b2", 0.0, true, 2.0), unit("b3", 0.0, true, 2.0))
        var won: List<AdUnit>? = null
        val engine = BiddingEngine().apply { setAdUnitStore(AdUnitStore("interstitial", units, units, null, null, null)) }
        engine.requestBid("p5", units, RequestAd("p5", "bid-req", "home"), BiddingCallback { won = it })
        // Sorted because the order of the surviving units is not part of what is checked.
        val ids = await { won }.map { it.id }.sorted()
        assertEquals(listOf("b1", "b3"), ids)
        assertEquals(3.0, units[0].price, 1e-9)
        // b2 is told it lost, while the winner b1 has not been notified by the time the callback
        // returns.
        assertEquals(false, network.bidResults["b2"])
        assertNull(network.bidResults["b1"])
    }
}
