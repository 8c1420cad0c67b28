/*
 * Exercises three mediation adapters (in-house, MSP and MAX) through the CosmosAdapter callback
 * interfaces, with one Recorder acting as the kit's listener for init, load and show. Recorder
 * turns every callback into a short label, and the tests compare lists of those labels, so the
 * order of entries is the order in which callbacks arrived. Before each test, setUp initialises
 * the common SDK and drops any LINE adapter held by AdapterManager, so the in-house adapter's LINE
 * waterfall starts from a new adapter. Loads finish asynchronously and are waited for with
 * Recorder.await. A check made right after a call relies on that callback having been delivered
 * synchronously.
 */
package com.minovex.adsdk.mediation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import aderror.AdError2
import adlistener.AdLoadListener2
import adlistener.AdRequest2
import adlistener.AdapterInitCallback
import ads.core.AdType
import com.minovex.adsdk.common.AdSdkCommon
import com.minovex.adsdk.common.CosmosAdapter
import com.minovex.adsdk.inhouse.core.Platform
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter
import com.minovex.adsdk.mediation.inhouse.InHouseAdapter
import com.minovex.adsdk.mediation.msp.MspAdapter
import mediation.AdapterManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Records what an adapter tells the kit, as "event:placement[:code]". */
private class Recorder : CosmosAdapter.AdStateListener, CosmosAdapter.AdCallback, AdapterInitCallback {
    /**
     * The list is synchronised because adapters may report from threads other than the test's.
     */
    val events = java.util.Collections.synchronizedList(mutableListOf<String>())
    /**
     * Each callback records a fixed label, and the label is what the assertions match; for
     * example, onAdDismissed records "requested" and onAdRewarded records "shown". When no error
     * object arrives, e?.code puts "null" into the label.
     */
    override fun onAdError(pid: String, l: AdLoadListener2?, e: AdError2?) { events += "loadError:$pid:${e?.code}" }
    override fun onAdProgress(pid: String, l: AdLoadListener2?, progress: Long) { events += "expired:$pid" }
    override fun onAdCompleted(pid: String, l: AdLoadListener2?, b: Bundle, auto: Boolean) { events += "loaded:$pid" }
    override fun onAdDismissed(pid: String, l: AdLoadListener2?) { events += "requested:$pid" }
    override fun onAdLoaded(pid: String, l: AdLoadListener2?, b: Bundle?) { events += "reward:$pid" }
    override fun onAdImpression(pid: String, l: AdLoadListener2?, b: Bundle?) { events += "impression:$pid" }
    override fun onAdClicked(pid: String, l: AdLoadListener2?, b: Bundle?) { events += "click:$pid" }
    override fun onAdClosed(pid: String, l: AdLoadListener2?, b: Bundle?) { events += "closed:$pid" }
    override fun onAdFailed(pid: String, l: AdLoadListener2?, e: AdError2?, b: Bundle?) { events += "showError:$pid:${e?.code}" }
    override fun onAdRewarded(pid: String, l: AdLoadListener2?, cached: Boolean, b: Bundle?) { events += "shown:$pid" }
    override fun onSuccess() { events += "init" }
    override fun onError(error: AdError2) { events += "initError:${error.code}" }

    /**
     * Idles the main looper and checks the list up to 500 times with 10 ms sleeps, about 5
     * seconds. On failure it reports the events seen so far.
     */
    fun await(event: String) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (event in events) return
            Thread.sleep(10)
        }
        throw AssertionError("no $event in $events")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediationAdaptersTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val rec = Recorder()

    @Before
    fun setUp() {
        AdSdkCommon.getInstance().init(app)
        // Reflection on the private map removes any LINE adapter another test created in the
        // AdapterManager singleton.
        val field = AdapterManager::class.java.getDeclaredField("adaptersByPlatform").apply { isAccessible = true }
        (field.get(AdapterManager.getInstance()) as MutableMap<*, *>).remove(Platform.LINE)
    }

    /** The map AdapterRepository.buildSdkConfigMap hands the in-house adapter: one rewarded placement on LINE. */
    private fun inHouseConfig(): Map<String, Any> {
        // One fixed-price LINE unit at 500.0. subIds is stored as a JSON string, not as an array.
        // The LINE app id sits in networkConfigMap under the network's name.
        val units = JSONArray().put(JSONObject().put("adUnitId", "slot-r").put("requestNetwork", "line").put("idType", "fixedPrice").put("price", 500.0))
        val info = JSONObject().put("mediationId", "ih-rw").put("adType", "rewarded").put("subIds", units.toString())
        val config = JSONObject().put("adInfo", JSONArray().put(info))
            .put("networkConfigMap", JSONObject().put("line", JSONObject().put("appId", "line-app")))
        // The whole config travels as a string under "config", next to the two flags.
        return mapOf("config" to config.toString(), "isTestMode" to true, "isAdMute" to false)
    }

    @Test
    fun inHouseRewardedLoadsThroughItsWaterfallAndShowsToTheReward() {
        val adapter = InHouseAdapter()
        adapter.initAdapter(app, null, inHouseConfig(), rec)
        // Init reports success before it returns, since nothing waits between the call and this
        // check.
        assertEquals(listOf("init"), rec.events)
        val started = CountDownLatch(1)
        // Waits for a task queued on the core thread after the adapter's start work, so the load
        // does not begin before that work.
        TaskDispatcher.get().runTaskOnCoreThread { started.countDown() }
        started.await(5, TimeUnit.SECONDS)
        adapter.loadRewarded(AdRequest2("ih-rw", "session", AdType.REWARDED), rec)
        rec.await("loaded:ih-rw")
        assertTrue(adapter.isReady("ih-rw"))
        // The ad info names the network that filled the ad, which is the LINE unit from the
        // config.
        assertEquals("line", adapter.getAdInfo("ih-rw").getString("network_name"))

        // Showing needs a live activity (the last test shows the failure without one), so one is
        // built and set up here.
        Robolectric.buildActivity(Activity::class.java).setup()
        adapter.showRewarded("ih-rw", rec)
        rec.await("closed:ih-rw")
        // Only init and impression entries are filtered out, so any other extra or reordered
        // callback fails the test.
        assertEquals(listOf("requested:ih-rw", "loaded:ih-rw", "shown:ih-rw", "reward:ih-rw", "closed:ih-rw"),
            rec.events.filter { !it.startsWith("init") && !it.startsWith("impression") })
        // A shown ad is used up, so the adapter no longer reports it as ready.
        assertFalse(adapter.isReady("ih-rw"))
    }

    @Test
    fun inHouseRefusesAPlacementItHasNoConfigForAndAStartWithoutConfig() {
        val adapter = InHouseAdapter()
        // There is no "config" entry, so init fails. The load and show that follow are answered
        // synchronously, because the exact list is checked without any wait.
        adapter.initAdapter(app, null, mapOf("isTestMode" to false), rec)
        adapter.loadRewarded(AdRequest2("unknown", "session", AdType.REWARDED), rec)
        adapter.showRewarded("unknown", rec)
        assertEquals(listOf("initError:1002", "loadError:unknown:1002", "showError:unknown:3001"), rec.events)
    }

    @Test
    fun mspStartNeedsAKeyAndANumericAppIdAndAMissingFillIsNoCache() {
        val adapter = MspAdapter()
        // The app id "not-a-number" fails the numeric app id requirement in the test's name, even
        // though an appKey is present.
        adapter.initAdapter(app, "not-a-number", mapOf("appKey" to "key"), rec)
        rec.await("initError:1002")
        adapter.loadInterstitial(AdRequest2("msp-1", "session", AdType.INTERSTITIAL), rec)
        rec.await("loadError:msp-1:2001")
        // The stand-in answers at once and the adapter hands its error to the kit's thread, so the request
        // may be told before or after it.
        assertTrue("requested:msp-1" in rec.events)
    }

    @Test
    fun maxShowWithoutALoadedAdFailsAndAnOfflineLoadReportsTheRequestThenTheError() {
        val cm = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // With no active network the MAX load cannot connect and fails with 2001.
        shadowOf(cm).setActiveNetworkInfo(null)
        val adapter = MaxAdapter()
        // Showing before any load fails at once with 3001, so that label comes ahead of the load's
        // entries.
        adapter.showRewarded("max-rw", rec)
        adapter.loadRewarded(AdRequest2("max-rw", "session", AdType.REWARDED), rec)
        rec.await("loadError:max-rw:2001")
        assertEquals(listOf("showError:max-rw:3001", "requested:max-rw", "loadError:max-rw:2001"), rec.events)
        assertFalse(adapter.isReady("max-rw"))
    }

    @Test
    fun inHouseShowWithNoActivityKeepsTheLoadedAdForTheNextShow() {
        val adapter = InHouseAdapter()
        adapter.initAdapter(app, null, inHouseConfig(), rec)
        val started = CountDownLatch(1)
        TaskDispatcher.get().runTaskOnCoreThread { started.countDown() }
        started.await(5, TimeUnit.SECONDS)
        adapter.loadRewarded(AdRequest2("ih-rw", "session", AdType.REWARDED), rec)
        rec.await("loaded:ih-rw")
        // The app's last activity is gone (as in the background): the show fails and the ad stays.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        adapter.showRewarded("ih-rw", rec)
        // This is checked without waiting, so the failure is reported synchronously.
        assertTrue("showError:ih-rw:3004" in rec.events)
        assertTrue(adapter.isReady("ih-rw"))

        // A new live activity lets the kept ad show on the second try.
        Robolectric.buildActivity(Activity::class.java).setup()
        adapter.showRewarded("ih-rw", rec)
        rec.await("closed:ih-rw")
        assertTrue("shown:ih-rw" in rec.events)
    }
}
