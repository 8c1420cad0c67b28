/*
 * Robolectric tests of the achievement flow against the bundled data, with PrefsStore and the
 * shared behaviour entities as state. Records go through AchievementBehaviorManager, and stages
 * update off the test thread, so the tests poll with waitFor while draining the main looper. The
 * handler tests call AchDataHandlerImpl on the IO dispatcher and backdate reach times so that
 * clearCache applies the daily reset.
 */
package achievements

import android.os.Looper
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.achievement4.AchDataHandlerImpl
import app.storage.PrefsStore
import appcontext.AppContextHolder
import com.minovex.adsdk.common.AdSdkCommon
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The achievement manager as the app runs it: the handler the A/B group picks, the bundled data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class AchManagerTest {

    /**
     * Polls up to 250 times, draining the main looper before each check and sleeping 20 ms after
     * it, so a condition gets about five seconds before the AssertionError.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /** The handler writes the database on the caller's thread; the app calls it off the main thread. */
    private fun io(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    private fun unreceivedCount(): Int {
        var done = false
        // The count is read only after the task given to runAfterDelay has run.
        AchManager.runAfterDelay { done = true }
        waitFor("unreceived count") { done }
        return AchManager.getUnreceivedCount()
    }

    @Test
    fun finishingPicturesReachesTheNextStageAndAClaimIsRecordedOnce() {
        // Each test initialises PrefsStore first, because the stores read and written below go
        // through it.
        PrefsStore.init(AppContextHolder.instance)
        runBlocking { AchManager.initAchData() }
        val ach = AchManager.getAchDetailMap()["category_all"]!!
        val (first, second) = ach.compatStages!!.let { it[0] to it[1] }
        assertNull(first.compatReachTime)

        // One finished picture reaches the first stage; four more bring the count to five and
        // reach the second.
        AchievementBehaviorManager.recordPicFinishedAsync(listOf("animal"), "pic1")
        waitFor("first stage reached") { first.compatReachTime != null }
        assertEquals(1, ach.compatCompleteCount)
        assertNull(second.compatReachTime)

        (2..5).forEach { AchievementBehaviorManager.recordPicFinishedAsync(listOf("animal"), "pic$it") }
        waitFor("second stage reached") { second.compatReachTime != null }
        assertEquals(5, AchievementBehaviorManager.getCount("PIC_FINISHED"))
        // Two reached stages and none claimed gives 2, and after the claim below the count drops
        // to 1.
        assertEquals(2, unreceivedCount())

        // Binding the first stage claims it at once, and the claim is saved asynchronously under
        // receive_ach_ids with exactly that stage's id.
        AchManager.bindSubDetail(first, ach)
        assertTrue(first.compatReceived)
        waitFor("claim saved") { AchievementBehaviorManager.entities["receive_ach_ids"]?.ids != null }
        assertEquals(listOf(first.compatId), AchievementBehaviorManager.entities["receive_ach_ids"]!!.ids)
        assertEquals(1, unreceivedCount())
        assertTrue(first.compatReceived)
        assertFalse(second.compatReceived)
    }

    @Test
    fun dailyResetClearsTheDailyCountsAndTheirFirstStage() {
        PrefsStore.init(AppContextHolder.instance)
        // A daily key at count 3 and a non-daily key at count 4: the reset zeroes only the daily
        // one.
        val daily = UserAchBehaviorEntity("DAILY_ALL_FINISH", 3, null, "none", 0, 0, null)
        val opened = UserAchBehaviorEntity("PIC_OPEN_COUNT", 4, null, "none", 0, 0, null)
        AchievementBehaviorManager.putEntity(daily.key, daily)
        AchievementBehaviorManager.putEntity(opened.key, opened)
        AchManager.resetDaily()
        assertEquals(0, daily.count)
        assertEquals(4, opened.count)
    }

    @Test
    fun aStoredCompletionTimeThatIsNoNumberReadsAsNone() {
        PrefsStore.init(AppContextHolder.instance)
        assertNull(AchManager.getDailyLastCompleteTime(null))
        // Text that is not a number reads as null, as does a null key, while a stored millisecond
        // string reads back as that Long.
        PrefsStore.putString("daily_last_com_time_DAILY_ALL_FINISH", "yesterday")
        assertNull(AchManager.getDailyLastCompleteTime("DAILY_ALL_FINISH"))
        PrefsStore.putString("daily_last_com_time_DAILY_ALL_FINISH", "1700000000000")
        assertEquals(1700000000000L, AchManager.getDailyLastCompleteTime("DAILY_ALL_FINISH"))
    }

    @Test
    fun theRevisedHandlerReachesADailyGoalAndClearsItOnAnotherDay() {
        PrefsStore.init(AppContextHolder.instance)
        // A reached stage sends its event, which asks the ad kit's context whether privacy was agreed.
        AdSdkCommon.getInstance().init(AppContextHolder.instance)
        val handler = AchDataHandlerImpl()
        runBlocking { handler.initAchData() }
        val daily = handler.getAchDetailMap()["DAILY_ALL_FINISH"]!!
        val stage = daily.compatStages!![0]
        val start = System.currentTimeMillis()
        val entity = UserAchBehaviorEntity("DAILY_ALL_FINISH", 2, null, "none", 0, 0, null)
        AchievementBehaviorManager.putEntity(entity.key, entity)
        // A count of 2 does not reach the first daily stage; raising it to 3 does, which stamps
        // the reach time and the daily completion time at or after start.
        io { handler.markBehaviorType(entity.key) }
        assertNull(stage.compatReachTime)
        entity.count = 3
        io { handler.markBehaviorType(entity.key) }
        assertTrue(stage.compatReachTime!!.toLong() >= start)
        assertTrue(AchManager.getDailyLastCompleteTime(entity.key)!! >= start)

        // Backdating the reach time by two days of milliseconds makes clearCache treat the stage
        // as from another day, so it clears the reach time, the complete count and the behaviour
        // count.
        val twoDaysAgo = (start - 2 * 86_400_000L).toString()
        AchievementBehaviorManager.entities["reach_ach_ids_time"]!!.reachAchInfo!![stage.compatId] = twoDaysAgo
        io { handler.clearCache() }
        assertNull(stage.compatReachTime)
        assertEquals(0, daily.compatCompleteCount)
        assertEquals(0, entity.count)
    }

    /** A daily goal claimed on an earlier day is reset, and the next rebuild keeps it unclaimed. */
    @Test
    fun aDailyGoalClaimedOnAnEarlierDayStaysUnclaimedAfterItsReset() {
        PrefsStore.init(AppContextHolder.instance)
        AdSdkCommon.getInstance().init(AppContextHolder.instance)
        val handler = AchDataHandlerImpl()
        runBlocking { handler.initAchData() }
        val daily = handler.getAchDetailMap()["DAILY_ALL_FINISH"]!!
        val stage = daily.compatStages!![0]
        val entity = UserAchBehaviorEntity("DAILY_ALL_FINISH", 3, null, "none", 0, 0, null)
        AchievementBehaviorManager.putEntity(entity.key, entity)
        // The stage starts out claimed, so the reset has to take it out of the claimed state as
        // well.
        AchievementBehaviorManager.putEntity("receive_ach_ids",
            UserAchBehaviorEntity("receive_ach_ids", 0, mutableListOf(stage.compatId!!), "none", 0, 0, null))
        io { handler.markBehaviorType(entity.key) }
        assertTrue(stage.compatReachTime != null)

        val twoDaysAgo = (System.currentTimeMillis() - 2 * 86_400_000L).toString()
        AchievementBehaviorManager.entities["reach_ach_ids_time"]!!.reachAchInfo!![stage.compatId] = twoDaysAgo
        // A gap of over a second since the rebuild in initAchData lets this clearCache run its
        // rebuild.
        Thread.sleep(1100)
        io { handler.clearCache() }
        assertNull(stage.compatReachTime)
        assertFalse(stage.compatReceived)
        // The handler rebuilds at most once a second.
        Thread.sleep(1100)
        io { handler.clearCache() }
        // The second rebuild must not bring the claim back from the stored list.
        assertFalse(stage.compatReceived)
    }
}
