package app.altelin

import app.database.AppDatabaseHolder
import com.minovex.bussiness.color.entity.ImgDetailEntity
import gallery.GalleryEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper

/** The rule behind the daily multi-picture share: it is offered when exactly 4 or 8 pictures were finished today. */
@RunWith(AndroidStartRunner::class)
class DayAlteLinManagerTest {
    @After fun close() = HomeDriver.closeHome()

    @Test
    fun theShareIsOfferedOnTheFourthPictureOfTheDayOnly() {
        val home = HomeDriver.startToHome()
        val now = System.currentTimeMillis() / 1000
        fun finish(id: String, time: Long) = Thread {
            AppDatabaseHolder.instance.database.getFriendDao().insertAndGetId(ImgDetailEntity(id).apply { progress = 100f; u_time = time })
        }.apply { start(); join() }
        var result: Pair<String?, List<GalleryEntity>?>? = null
        fun check(): Pair<String?, List<GalleryEntity>?> {
            result = null
            DayAlteLinManager.checkFinishAction(home, "d") { id, list -> result = id to list }
            runLooper(3000) { result != null }
            return result!!
        }
        listOf("a", "b", "c").forEach { finish(it, now) }
        // One finished yesterday does not count.
        finish("old", now - 2 * 86400)
        assertNull(check().first)
        finish("d", now)
        val (action, list) = check()
        assertEquals("finish_action_today_count", action)
        assertEquals(setOf("a", "b", "c", "d"), list!!.map { it.imgEntity.id }.toSet())
        // Without a list the next step runs at once, with no dialog.
        var next = 0
        DayAlteLinManager.showFinishOrNext(home, null) { next++ }
        assertEquals(1, next)
    }
}
