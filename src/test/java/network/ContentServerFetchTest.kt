/*
 * Fetches from a local ContentServer through the app's HttpNetworkClient and parses the answers as
 * the app does, using Gson into ImgEntityList. Each test instance starts its own server on a free
 * port (start(0)), reads the base URL from the system property BASE_URL_PROPERTY, and stops the
 * server after the test. One test follows a category's cursor paging and the file link a picture
 * carries. The other checks the status codes for an unknown category and for bad paging arguments.
 */
package network

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.minovex.bussiness.library.entity.ImgEntityList
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentServerFetchTest {
    private val server = ContentServer.start(0)
    private val client = HttpNetworkClient()

    @After
    fun stop() = server.stop()

    /**
     * A GET with no headers and no body; the path is appended to the base URL the server
     * published.
     */
    private fun get(path: String) = client.execute(URL(System.getProperty(ContentServer.BASE_URL_PROPERTY) + path), NetworkRequest(HttpMethod.GET, emptyMap(), null))

    @Test
    fun pagesOfACategoryFollowTheCursorAndParseAsThePictureList() {
        // An empty cursor asks for the first page. With limit 2, the animal category returns cat
        // and dog and sets has_more.
        val first = get("/colorflow/v1/paintcategory/animal/paints?cursor=&limit=2")
        assertEquals(200, first.code)
        val page = JsonParser.parseString(first.data).asJsonObject.getAsJsonObject("data")
        val pictures = page.getAsJsonArray("content").map { Gson().fromJson(it, ImgEntityList::class.java) }
        assertEquals(listOf("cat", "dog"), pictures.map { it.imgEntity!!.id })
        assertTrue(page.get("has_more").asBoolean)

        // Page one's cursor fetches the rest: a single picture, with has_more false.
        val last = JsonParser.parseString(get("/colorflow/v1/paintcategory/animal/paints?cursor=${page.get("cursor").asString}&limit=2").data)
            .asJsonObject.getAsJsonObject("data")
        assertEquals(1, last.getAsJsonArray("content").size())
        assertFalse(last.get("has_more").asBoolean)

        // The picture's file lies on the same server.
        val zip = pictures[0].imgEntity!!.resource!!.zip
        // The zip link is an absolute URL, so the base URL is stripped off before get adds it
        // back.
        assertEquals(200, get(zip.removePrefix(System.getProperty(ContentServer.BASE_URL_PROPERTY))).code)
    }

    @Test
    fun unknownCategoryAndBadPagingAnswerWithTheirStatus() {
        val missing = get("/colorflow/v1/paintcategory/none/paints")
        assertEquals(404, missing.code)
        // The 404 appears both as the HTTP status and as status.code in the JSON body.
        assertEquals(404, JsonParser.parseString(missing.data).asJsonObject.getAsJsonObject("status").get("code").asInt)
        // A limit of 0 and a daily request without query parameters are both answered with 400.
        assertEquals(400, get("/colorflow/v1/paintcategory/animal/paints?limit=0").code)
        assertEquals(400, get("/colorflow/v1/daily").code)
    }
}
