package ad.ui

import analyze.AnalyticsKit
import app.event.BaseEvent
import app.storage.PrefsStore
import com.minovex.abtest.AbTestManager
import consent.PrivacyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import start.AndroidStartRunner

/** The interstitial's gates, as the finish screen and the colouring screen's entry meet them. */
@RunWith(AndroidStartRunner::class)
class InterstitialGateTest {
    /** The A/B server's values, as the kit holds them after an update. */
    private fun abServer(vararg values: Pair<String, Any>) {
        val field = AbTestManager::class.java.getDeclaredField("experiments").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(AbTestManager.getInstance()) as MutableMap<String, Any>).putAll(values)
    }

    /** Whether a show at [source] got past every gate (the show-timing event goes out only then). */
    private fun passes(source: String): Boolean {
        fun timings() = synchronized(AnalyticsKit.sentEvents) { AnalyticsKit.sentEvents.count { (it as? BaseEvent)?.eventName == "ad_show_timing" } }
        val before = timings()
        InterstitialAd2("inter01", "test") {}.showIfReady(source)
        return timings() > before
    }

    @Test
    fun placeFirstDayAndCooldownGates() {
        PrivacyManager.agreePrivacy(RuntimeEnvironment.getApplication())
        // No place until the A/B server names one.
        val off = passes("finish")
        abServer("inter_ad_place" to "finish:0;enter:0", "inter_start_time" to "0", "inter_interval_time" to "30")
        // The first day: no finish interstitial before a picture is completed; entering a picture may have one.
        val firstFinish = passes("finish")
        val enter = passes("enter")
        PrefsStore.putInt("complete_pic_count", 1)
        val finish = passes("finish")
        val unnamed = passes("daily")
        // An interstitial just closed: the next waits out the interval.
        InterstitialAd2("inter01", "test") {}.onAdClosed("max")
        val cooling = passes("finish")
        assertEquals(listOf(false, false, true, true, false, false), listOf(off, firstFinish, enter, finish, unnamed, cooling))
    }

    @Test
    fun startTimeAndIntervalFromALaterDayLeaveTheFirstDayOpen() {
        PrivacyManager.agreePrivacy(RuntimeEnvironment.getApplication())
        // Neither setting has an entry for day 0, so on the first day no start time or interval applies.
        abServer("inter_ad_place" to "enter:0", "inter_start_time" to "3:5", "inter_interval_time" to "2:30")
        assertTrue(passes("enter"))
    }
}
