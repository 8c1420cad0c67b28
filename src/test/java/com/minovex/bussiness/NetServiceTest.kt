/*
 * Calls NetService's API against a ContentServer started for each test and checks paging, HTTP
 * error statuses and the user-data round trip. Each test instance starts its own server as a field
 * and stops it in stop after the test. setUp initialises PrefsStore before any call. Failed calls
 * surface as HttpException, and the error helper hands that exception back so its status code can
 * be checked.
 */
package com.minovex.bussiness

import android.util.ArrayMap
import app.storage.PrefsStore
import appcontext.AppContextHolder
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import retrofit2.HttpException
import start.AndroidStartRunner

/** Each test in a sandbox of its own (AndroidStartRunner), as in a new process: NetService reads the server's address once,
 * when it is first used, and a test before that used it with no server started would have fixed the default host. */
@RunWith(AndroidStartRunner::class)
@Config(application = AppContextHolder::class)
class NetServiceTest {
    /**
     * The server starts when the test instance is created, so it runs before setUp and before the
     * first use of NetService.
     */
    private val server = ContentServer.start(0)

    @After
    fun stop() = server.stop()

    @Before
    fun setUp() = PrefsStore.init(AppContextHolder.instance)

    /**
     * Runs block and returns its exception as an HttpException. If block succeeds, the null result
     * fails the cast and so fails the test; an exception of another type fails it with a
     * ClassCastException.
     */
    private fun error(block: suspend () -> Unit) = runBlocking { runCatching { block() }.exceptionOrNull() as HttpException }

    @Test
    fun aLibraryPageComesFromTheContentServerPageByPage() = runBlocking {
        // Page size 2 from an empty cursor returns the first two animal entries and reports that
        // more follow.
        val first = NetService.service.fetchLibraryListData("animal", "", 2)
        assertTrue(first.success())
        assertEquals(listOf("cat", "dog"), first.data.content.map { it.imgEntity!!.id })
        assertTrue(first.data.has_more)
        // The cursor from page one fetches the rest, a single entry, and has_more turns false.
        val last = NetService.service.fetchLibraryListData("animal", first.data.cursor!!, 2).data
        assertEquals(1, last.content.size)
        assertFalse(last.has_more)
    }

    @Test
    fun unknownCategoriesAndBadPagesFailWithTheirHttpStatus() {
        assertEquals(404, error { NetService.service.fetchLibraryListData("none", "") }.code())
        // A page size of 0 is answered as a bad request.
        assertEquals(400, error { NetService.service.fetchLibraryListData("animal", "", 0) }.code())
        assertEquals(404, error { NetService.service.getSubTopicDetail("none", "normal") }.code())
    }

    @Test
    fun userDataPutIsSyncedBack() = runBlocking {
        val record = UserPostSyncTypeData(1, 5L, "cat", 0, ArrayMap<String, Any>().apply { put("progress", 3) })
        // putUserData answers with the records it kept. getUserData(0) then returns that same one
        // record.
        val kept = NetService.service.putUserData(listOf(record)).data.items!!
        assertEquals(1, kept.size)
        assertEquals(1, NetService.service.getUserData(0).data.items!!.size)
    }
}
