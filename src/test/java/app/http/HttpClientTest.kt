/*
 * Runs HttpClient against a local ContentServer. Requests go through buildClient, sometimes with
 * an extra interceptor, and bodies are parsed into ResultData with Gson. The tests cover the
 * common headers, error statuses, the offline cache switched by request headers, the user-data
 * sync round trip, and ImageDownloader writing or rejecting files. PrefsStore must be initialised
 * and baseUrl pointed at the server before any call. Stopping the server mid-test is how the
 * offline cases are produced.
 */
package app.http

import app.net.CommonHeaderInterceptor
import app.storage.DateUtils
import app.storage.PrefsStore
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.minovex.base.net.ResultData
import contentserver.ContentServer
import image.download.ImageDownloader
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class HttpClientTest {
    /**
     * Port 0 takes any free port. JUnit builds a new instance for each test, so each test starts
     * its own server.
     */
    private val server = ContentServer.start(0)
    private val base = server.baseUrl
    /**
     * TypeToken keeps the JsonObject type argument that a plain class literal would lose.
     */
    private val type = object : TypeToken<ResultData<JsonObject>>() {}.type

    @Before
    fun setUp() {
        PrefsStore.init(AppContextHolder.instance)
        HttpClient.baseUrl = base
    }

    @After
    fun stop() = server.stop()

    /**
     * A client is built for every call, so an interceptor passed here applies to that call alone.
     */
    private fun call(request: Request, interceptor: Interceptor? = null) =
        HttpClient.instance.buildClient(interceptor).newCall(request).execute()

    private fun result(path: String): Pair<Int, ResultData<JsonObject>> = call(Request.Builder().url(base + path).build())
        .use { it.code to Gson().fromJson(it.body!!.string(), type) }

    @Test
    fun aPageOfPicturesComesBackAsResultDataWithTheAppsHeadersAndSignature() {
        // The interceptor stores the request it sees. The header checks below show it already
        // carries the common headers.
        var sent: Request? = null
        // The groups must be set before the call for the image_group header. The
        // image_group_for_lib header set on the request itself must arrive as given.
        CommonHeaderInterceptor.setImageGroups("high", "low")
        val response = call(Request.Builder().url("$base/colorflow/v1/paintcategory/animal/paints?cursor=0&limit=2")
            .header("image_group_for_lib", "own").build(), Interceptor { sent = it.request(); it.proceed(it.request()) })
        val data = response.use { Gson().fromJson<ResultData<JsonObject>>(it.body!!.string(), type) }
        assertTrue(data.success())
        // limit=2 caps the content array at two pictures.
        assertEquals(2, data.data.getAsJsonArray("content").size())
        val headers = sent!!.headers
        assertEquals(AppContextHolder.instance.packageName, headers["app"])
        assertEquals(DateUtils.getCurrentDate(), headers["date"])
        assertEquals("android", headers["platform"])
        assertEquals("high", headers["image_group"])
        assertEquals("own", headers["image_group_for_lib"])
    }

    @Test
    fun failuresKeepTheirStatusAndAreNoSuccess() {
        // An unknown category gives HTTP 404 with the same code in the body's status. limit=0 is
        // rejected with 400.
        val (http, missing) = result("/colorflow/v1/paintcategory/none/paints")
        assertEquals(404, http)
        assertFalse(missing.success())
        assertEquals(404, missing.status.code)
        val (badHttp, bad) = result("/colorflow/v1/paintcategory/animal/paints?limit=0")
        assertEquals(400, badHttp)
        assertFalse(bad.success())
        // A body without a status is no success either.
        assertFalse(Gson().fromJson<ResultData<JsonObject>>("{\"data\":{}}", type).success())
    }

    @Test
    fun callsMarkedCacheAreAnsweredFromTheCacheOnlyIfCachedOnceTheServerIsGone() {
        // Cache:true marks the request for the client's cache handling, and CacheControl passes
        // the mode: normal, none or only-if-cached.
        fun cached(path: String, mode: String) = call(Request.Builder().url(base + path).header("Cache", "true").header("CacheControl", mode).build())
        val category = "/colorflow/v2/category"
        val fresh = cached(category, "normal").use { it.body!!.string() }
        cached("/colorflow/v1/daily?query_date=2024-01-05", "none").close()
        // With the server stopped, any network call fails, so a body from here on can only come
        // from the cache.
        server.stop()
        assertEquals(fresh, cached(category, "only-if-cached").use { it.body!!.string() })
        // Never fetched, so it is answered with no data.
        assertEquals("{}", cached("/colorflow/v1/collection/topic", "only-if-cached").use { it.body!!.string() })
        // A call without "Cache:true" goes to the network, which is gone.
        assertTrue(runCatching { call(Request.Builder().url(base + category).build()) }.isFailure)
    }

    @Test
    fun userDataPutIsReadBackFromTheSyncRoute() {
        val json = "application/json".toMediaType()
        val put = call(Request.Builder().url("$base/colorflow/v2/userdata").put(
            """[{"record_type":1,"record_key":"cat","client_side_u_time":5,"data":{"progress":3}}]""".toRequestBody(json)).build())
            .use { Gson().fromJson<ResultData<JsonObject>>(it.body!!.string(), type) }
        assertTrue(put.success())
        // The server stamps the saved item with u_time. Asking from 0 returns the item, but asking
        // from that exact time returns none, so the bound is exclusive.
        val time = put.data.getAsJsonArray("items")[0].asJsonObject.get("u_time").asLong
        assertEquals(1, result("/colorflow/v2/userdata?start_from_u_time=0").second.data.getAsJsonArray("items").size())
        assertEquals(0, result("/colorflow/v2/userdata?start_from_u_time=$time").second.data.getAsJsonArray("items").size())
        // A body that is an object rather than an array of records is rejected with 400.
        assertEquals(400, call(Request.Builder().url("$base/colorflow/v2/userdata").put("{}".toRequestBody(json)).build()).use { it.code })
    }

    @Test
    fun aPictureIsDownloadedIntoTheAppsFilesOrReportedFailed() {
        // The target already exists with other content, so the download has to replace it.
        val file = File(AppContextHolder.instance.filesDir, "pictures/cat.png").apply { parentFile!!.mkdirs(); writeText("old") }
        var done: Boolean? = null
        ImageDownloader.download("$base/files/cat.png", file) { done = it }
        assertEquals(true, done)
        // The expected bytes are the server's data file, read by a path relative to the working
        // directory.
        assertArrayEquals(File("stubs/contentserver/data/files/cat.png").readBytes(), file.readBytes())

        server.stop()
        // With the server gone, the callback must receive false.
        ImageDownloader.download("$base/files/dog.png", File(file.parentFile, "dog.png")) { done = it }
        assertEquals(false, done)
    }

    @Test
    fun aFileTheServerDoesNotHaveIsReportedFailedOnceAndNotKept() {
        val file = File(AppContextHolder.instance.filesDir, "pictures/none.png").apply { parentFile!!.mkdirs() }
        val heard = mutableListOf<Boolean>()
        // The callback must fire exactly once, and the missing file must not leave an empty or
        // partial file behind.
        ImageDownloader.download("$base/files/none.png", file) { heard += it }
        assertEquals(listOf(false), heard)
        assertFalse(file.exists())
    }
}
