/*
 * Checks that the downloader fetches a zip archive from a local content server into the app's
 * external files directory and that the observer hub tells registered observers what happened.
 * Each test gets its own server on a free port, and setUp points HttpClient at it. The downloader
 * and the hub are singletons, so files and observers left by one test can reach the next. The
 * first test deletes its cache and the second unregisters its observer for that reason. A failed
 * download returns null, adds a Crashlytics exception and leaves no archive behind.
 */
package renveria.download

import android.os.Looper
import app.http.HttpClient
import app.storage.PrefsStore
import appcontext.AppContextHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.minovex.adsdk.common.AdSdkCommon
import com.minovex.bussiness.color.download.DownloadInfo
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class ImageDownloaderTest {
    /**
     * JUnit creates a new test-class instance for each test method, so each test starts its own
     * server; port 0 lets the system choose a free port.
     */
    private val server = ContentServer.start(0)
    /**
     * This is one shared instance: an archive written in one test is still on disk in the next
     * unless deleteCache removes it.
     */
    private val downloader = ImageDownloader.getInstance()

    /**
     * Records each callback as a string, in order, so the tests can compare the last entry or the
     * whole list. Its id is the same key that is passed to cancelAndDownload and DownloadInfo.
     */
    private class Observer(private val id: String) : DownloadObserver {
        val heard = mutableListOf<String>()
        override fun onProgress(percent: Int) { heard += "progress $percent" }
        override fun onLoadSuccess(downloadInfo: DownloadInfo) { heard += "success" }
        override fun onLoadFailed(downloadInfo: DownloadInfo) { heard += "failed" }
        override fun onLoading() { heard += "loading" }
        override fun getId() = id
    }

    @Before
    fun setUp() {
        // Prefs are set up before the ad kit and the downloader run in the test body.
        PrefsStore.init(AppContextHolder.instance)
        // The download's analytics event asks the ad kit's context whether privacy was agreed.
        AdSdkCommon.getInstance().init(AppContextHolder.instance)
        // The test URLs also use server.baseUrl directly, so both paths reach the same local
        // server.
        HttpClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() = server.stop()

    @Test
    fun colourDataIsDownloadedIntoTheAppsFilesAndItsObserversHearOfIt() {
        val observer = Observer("cat")
        val hub = DownloadObserverHub.getInstance()
        hub.registerObserver(observer)
        // The response is nullable: null means the download failed, so !! here asserts success.
        val response = downloader.cancelAndDownload("${server.baseUrl}/files/cat.zip", "cat")!!
        // The observer callbacks are posted to the main looper and run only when Robolectric idles
        // it; after that, the last callback heard is a progress of 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val file = File(response.result.path)
        assertEquals(downloader.getZipFile("cat"), file)
        assertTrue(file.path.startsWith(AppContextHolder.instance.getExternalFilesDir(null)!!.path))
        // The archive must match the stub file byte for byte.
        assertArrayEquals(File("stubs/contentserver/data/files/cat.zip").readBytes(), file.readBytes())
        assertEquals("progress 500", observer.heard.last())

        hub.notifySuccess(DownloadInfo("cat", null).also { it.setSuccessed(true) })
        assertEquals("success", observer.heard.last())
        // A success is told once: the observer is gone, a late one hears it at once.
        hub.updateProgress(1, 2)
        assertEquals("success", observer.heard.last())
        val late = Observer("cat").also(hub::registerObserver)
        assertEquals(listOf("success"), late.heard)

        // The archive on disk is used again without the server.
        server.stop()
        // The server is stopped, so this success comes from the archive that getZipFile already
        // finds on disk.
        assertTrue(downloader.cancelAndDownload("${server.baseUrl}/files/cat.zip", "cat")!!.result.success)
        // Removes the archive so later tests that use the shared downloader start without it.
        downloader.deleteCache("cat")
    }

    @Test
    fun aFailedDownloadIsReportedAndLeavesNoArchiveWhileFailedObserversStay() {
        server.stop()
        // The count is taken first because earlier tests may already have added exceptions.
        val reported = FirebaseCrashlytics.getInstance().exceptions.size
        assertNull(downloader.cancelAndDownload("${server.baseUrl}/files/dog.zip", "dog"))
        assertTrue(FirebaseCrashlytics.getInstance().exceptions.size > reported)
        // A failed fetch leaves no partial archive at the zip path.
        assertTrue(!downloader.getZipFile("dog").exists())

        val hub = DownloadObserverHub.getInstance()
        // setLoadFailed returns the info itself, so the call can be chained.
        val failed = DownloadInfo("dog", null).setLoadFailed(true)
        hub.updateInfo(failed)
        // An observer registered after a failure hears "failed" at once. Unlike after a success,
        // it stays registered, so reset then tells it "loading".
        val observer = Observer("dog").also(hub::registerObserver)
        assertEquals(listOf("failed"), observer.heard)
        hub.reset()
        assertEquals("loading", observer.heard.last())
        // The hub is shared, so the observer is removed to keep it out of later tests.
        hub.unregisterObserver(observer)
    }
}
