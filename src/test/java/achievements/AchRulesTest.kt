/*
 * Unit tests of the achievement model's rules: which stage is the current target, when rewards can
 * be claimed, and how behaviour counts grow. The helpers build AchItem and AchStage objects
 * directly and link each stage back to its parent, so no stored data is involved.
 */
package achievements

import app.achievement2.appendRepeatTime
import app.achievement2.incrementBehavior
import app.achievement2.updateBehavior
import app.storage.DateUtils
import appcontext.AppContextHolder
import com.minovex.bussiness.achievement.entity.AchCondition
import com.minovex.bussiness.achievement.entity.AchItem
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.entity.RewardPicEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules that stages and behaviour counts rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class AchRulesTest {

    /**
     * Each reward type becomes a RewardPicEntity with the same fixed fields.
     */
    private fun stage(id: String, count: Int, vararg rewards: String) =
        AchStage(id, "m.png", "m0.png", count, null, null, rewards.map { RewardPicEntity(it, "p1", 1f, null, null) })

    /**
     * The last AchCondition argument is the daily target, and the parent links are set after
     * construction because the item needs the stage list first.
     */
    private fun item(type: String, daily: Int, vararg stages: AchStage) =
        AchItem("a", "Title", "NORMAL", "Did %s", "Do %1\$s (%2\$s)", null, null, stages.toList(),
            AchCondition(null, type, null, 0, daily)).also { a -> stages.forEach { it.parent = a } }

    @Test
    fun theTargetIsTheFirstStageNotReachedThenTheLast() {
        val s1 = stage("s1", 5); val s2 = stage("s2", 10)
        val ach = item("HINT_USED", 0, s1, s2)
        // With stage counts of 5 and 10 and seven done, the target is 5 until s1 is reached and 10
        // after. Progress is capped at the target, so 12 shows as 10.
        ach.completeCount = 7
        assertEquals(5, ach.curStageMaxValue)
        s1.reachTime = "1"
        assertEquals(10, ach.curStageMaxValue)
        assertEquals(7, ach.curProgress)
        s2.reachTime = "2"
        assertEquals(10, ach.curStageMaxValue)
        ach.completeCount = 12
        assertEquals(10, ach.curProgress)
        assertEquals("Did 10", ach.getDescription(s2))
        // A daily condition takes its target from its daily value (3), and WEEKLY gives 7,
        // whatever the stage count.
        assertEquals(3, item("DAILY_ALL_FINISH", 3, stage("d", 1)).curStageMaxValue)
        assertEquals(7, item("WEEKLY", 0, stage("w", 1)).curStageMaxValue)
    }

    @Test
    fun rewardsCanBeClaimedOnlyOnceTheStageIsReachedAndUntilClaimed() {
        val s = stage("s", 1, "HINT", "PAINT", "COIN")
        item("HINT_USED", 0, s)
        assertEquals("no_achieve", s.eventStatus)
        assertFalse(s.isRewardsAvailable)
        s.reachTime = "1"
        assertEquals("no_claim", s.eventStatus)
        // Of HINT, PAINT and COIN, only the first two come back, and with true only while the
        // stage is unclaimed; with false they come back regardless.
        assertEquals(listOf("HINT", "PAINT"), s.getRewards(true).map { it.reward_type })
        s.received = true
        assertEquals("claim", s.eventStatus)
        assertTrue(s.getRewards(true).isEmpty())
        assertEquals(2, s.getRewards(false).size)
        val plain = stage("p", 1).apply { reachTime = "1" }
        item("HINT_USED", 0, plain)
        assertEquals("no_reward", plain.eventStatus)
    }

    @Test
    fun countsAddOrAreSetAndARepeatCountsOnceADay() {
        val e = updateBehavior("HINT_USED", userAchBehavior = null)
        assertEquals(1, e.count)
        updateBehavior("HINT_USED", 3, e)
        assertEquals(4, e.count)
        updateBehavior("HINT_USED", 2, e, setValue = true)
        assertEquals(2, e.count)

        // A repeat is appended at most once a day: a second call on the same day returns null,
        // while a stale entry of 0 is replaced by the current time.
        val p = appendRepeatTime("PERIODIC", null)!!
        assertEquals(1, p.repeatInfo!!.size)
        assertNull(appendRepeatTime("PERIODIC", p))
        assertEquals(1, p.repeatInfo!!.size)
        p.repeatInfo = mutableListOf("0")
        appendRepeatTime("PERIODIC", p)
        assertEquals(1, p.repeatInfo!!.size)
        assertTrue(p.repeatInfo!![0].toLong() > 0)

        val weekend = incrementBehavior("PIC_FINISHED_WEEKEND", null)
        // The weekend key yields an entity only on a weekend, so the assertion holds on any day
        // the test runs.
        assertEquals(DateUtils.isWeekend(System.currentTimeMillis()), weekend != null)
    }
}
