/*
 * Plain JUnit with no Android. Events go into a PriorityQueue, which relies on DialogEvent's own
 * ordering, and are polled until the queue is empty. Server answers are parsed from literal JSON
 * with Gson.
 */
package app.dialog

import com.google.gson.Gson
import com.minovex.base.net.ResultData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.PriorityQueue

/** The order that DialogManager's queue takes its dialogs in, and the success rule of a server answer. */
class DialogEventOrderTest {

    private fun event(level: DialogLevel, order: Int) = DialogEvent(level, order) {}

    @Test
    fun higherLevelFirstThenHigherOrderAndNoneLast() {
        val queue = PriorityQueue<DialogEvent>()
        listOf(event(DialogLevel.None, 9), event(DialogLevel.Low, 1), event(DialogLevel.High, 1),
            event(DialogLevel.Medium, 5), event(DialogLevel.High, 3)).forEach { queue.add(it) }
        // generateSequence stops at the first null poll, so the list holds the whole queue in poll
        // order. Levels come first from High to None, then the larger order first within a level.
        val taken = generateSequence { queue.poll() }.map { it.level to it.order }.toList()
        assertEquals(listOf(DialogLevel.High to 3, DialogLevel.High to 1, DialogLevel.Medium to 5,
            DialogLevel.Low to 1, DialogLevel.None to 9), taken)
    }

    @Test
    fun serverAnswerSucceedsOnlyWithStatusCodeZero() {
        val gson = Gson()
        assertTrue(gson.fromJson("""{"status":{"code":0}}""", ResultData::class.java).success())
        assertFalse(gson.fromJson("""{"status":{"code":3}}""", ResultData::class.java).success())
        // With no status object at all, parsing still works and the answer counts as no success.
        assertFalse(gson.fromJson("""{"server_time":1}""", ResultData::class.java).success())
    }
}
