/*
 * Runs the push Room database through PushDatabase.init and its DAO. Pushes with list and map
 * fields are stored and read back. The repeating queries select by repeatCount and status.
 * Contents are added, fetched and deleted by id.
 */
package app.notify.store

import appcontext.AppContextHolder
import com.minovex.push.local.data.db.NotificationContentEntity
import com.minovex.push.local.data.db.PushDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class PushStoreTest {
    /**
     * pushTime, contents and extension are the same for all, so only event, repeat count and
     * status tell the pushes apart.
     */
    private fun push(event: String, repeat: Int, state: Int) = PushEntity().apply {
        eventId = event; repeatCount = repeat; status = state; pushTime = 100
        contents = listOf("c1"); extension = mapOf("color_id" to "p1")
    }

    @Test
    fun pushesAndTheirContentsRoundTripAndRepeatingOnesAreChosenByCountAndStatus() = runBlocking(Dispatchers.IO) {
        PushDatabase.init()
        val dao = PushDatabase.getInstance()!!.pushDao()
        // Id 0 lets SQLite give the key.
        val id = dao.insert(push("daily", 3, 0)).toInt()
        dao.insertAll(listOf(push("done", 3, 1), push("once", 0, 0), push("forever", -1, 1)))
        dao.insertContents(listOf(NotificationContentEntity().apply { contentId = "c1"; title = "Come back"; vibration = 1 }))

        val stored = dao.findById(id)
        assertEquals(listOf("c1"), stored.contents)
        assertEquals("p1", stored.extension["color_id"])
        // Of the four, only daily has repeats left (3) with status 0. done has status 1, once has
        // 0 repeats, and forever is -1.
        assertEquals(listOf("daily"), dao.getRepeatingPushes().map { it.eventId })
        // repeatCount -1 is what this query picks, even with status 1.
        assertEquals(listOf("forever"), dao.getInfiniteRepeating().map { it.eventId })
        assertEquals("Come back", dao.getContentById("c1").title)

        dao.deleteContentById("c1")
        assertNull(dao.getContentById("c1"))
        dao.delete(stored)
        // After the delete, the row is gone by event id as well.
        assertNull(dao.findByEventId("daily"))
    }
}
