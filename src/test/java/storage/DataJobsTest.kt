/*
 * Exercises the app's data and download jobs after starting it to its home screen with HomeDriver,
 * whose local server answers the network calls and records the requests made to it. A test plants
 * what an earlier run would have left (an old database file, stored settings, scheduled pushes)
 * before startToHome, then checks what the start made of it, or calls a job directly and waits
 * with runLooper until the expected callback has arrived. Network and database calls go through
 * io, which blocks the test thread on the IO dispatcher. The After hook closes the home screen
 * after every test.
 */
package storage

import android.app.QueuedWork
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.beltavo.ColorFlowFiles
import app.notify.store.PushDaoHelper
import app.notify.store.PushEntity
import app.push.content.NotificationSource
import modules.PushModule
import pushmanager.PushManager
import app.beltavo.ColorSourceLoadHelper
import app.database.AppDatabaseHolder
import app.storage.PrefsStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.minovex.bussiness.NetService
import com.minovex.bussiness.color.download.DownloadInfo
import com.minovex.bussiness.common.db.AppDatabase_Impl
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import renveria.download.CollectZipDownload
import renveria.download.DownloadObserver
import renveria.download.DownloadObserverHub
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import java.io.File

/** The data and download jobs, each reached from the app's start (HomeDriver: the content stand-in is the app's base URL). */
@RunWith(AndroidStartRunner::class)
class DataJobsTest {
    /**
     * A getter, so each use reads the application of the running test rather than one kept from an
     * earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun close() = HomeDriver.closeHome()

    /**
     * Runs the suspending block on Dispatchers.IO and blocks the caller until it returns; an
     * exception thrown in the block is rethrown here.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * The items of the first page of the server's animal category, fetched through the app's own
     * network service.
     */
    private fun animals() = io { NetService.service.fetchLibraryListData("animal", "", 10).data.content }

    @Test
    fun anOldDatabaseIsUpgradedAtStartAndTheLibraryCellsShowItsProgress() {
        // The file a first release left, with the cat half coloured; the app has not opened it yet.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pbnp.db").apply { parentFile!!.mkdirs() }, null).use { old ->
            AppDatabase_Impl.FIRST_SCHEMA.forEach(old::execSQL)
            old.execSQL("INSERT INTO img_detail_list (id,line_type,size_type,color_type,u_time,c_time,zipUrl,coloredNumbers,progress,categories,attachInfo) " +
                "VALUES ('cat','line','s','c',10,1,'cat.zip','[3]',50.0,'[\"animal\"]','{}')")
            // Setting the SQLite user version to 1 marks the file as old, so the database's open
            // at start must upgrade it to AppDatabase_Impl.VERSION.
            old.version = 1
        }
        startToHome()
        val list = animals()
        // What the library's view model does with a page before its cells bind it.
        io { ImgStateHelper.buildImgStateMap(list).let { states -> list.forEach { ImgStateHelper.applyImgState(states, it.imgEntity) } } }
        // The cat's 50.0 progress comes from the upgraded row through the state map applied above.
        assertEquals(50f, list.first { it.imgEntity!!.id == "cat" }.imgEntity!!.resource!!.progress)
        // The dog has no stored row, so its progress may be null or 0; the elvis accepts either.
        assertEquals(0f, list.first { it.imgEntity!!.id == "dog" }.imgEntity!!.resource!!.progress ?: 0f)
        assertEquals(AppDatabase_Impl.VERSION, AppDatabaseHolder.instance.database.openHelper.readableDatabase.version)
    }

    @Test
    fun keyValuesTheStartWroteAreReadBackFromTheirFileAsANewProcessWould() {
        startToHome()
        val firstOpen = PrefsStore.getLong("pbn_first_oncreate", 0)
        assertTrue(firstOpen > 0)
        val launches = PrefsStore.getInt("app_total_launch_times", 0)
        assertTrue(launches > 0)
        HomeDriver.closeHome()
        // Waits for the settings writes queued by apply() to reach the file, so the reread below
        // sees them.
        QueuedWork.waitToFinish()
        // A new process opens the settings file afresh.
        val impl = Class.forName("android.app.SharedPreferencesImpl").getDeclaredConstructor(File::class.java, Int::class.java)
            .apply { isAccessible = true }
        // A fresh SharedPreferencesImpl on the same file, mode 0 (MODE_PRIVATE), loads from disk
        // instead of returning the context's cached instance.
        val reread = impl.newInstance(app.getSharedPreferencesPath("app_prefs"), 0) as SharedPreferences
        assertEquals(firstOpen, reread.getLong("pbn_first_oncreate", 0))
        assertEquals(launches, reread.getInt("app_total_launch_times", 0))
    }

    @Test
    fun theStartCancelsTheDailyPushesOfAnOldConfigThatThePushStoreHolds() {
        // The last start ran push config "a" (daily pushes "1002", "1002_1"...); the config has no push task now.
        PrefsStore.putString("last_use_push_config", "a")
        // A day ahead (86,400,000 ms), so both pushes are still pending when the start runs.
        val later = System.currentTimeMillis() + 86_400_000L
        for (id in listOf("1002_3", "2001")) {
            io { PushDaoHelper.insert(PushEntity().apply { eventId = id; pushTime = later; contents = listOf(); extension = mapOf() }) }
            // Each push is both stored in the push table and scheduled, as an earlier run would
            // leave it.
            PushModule.setPushCallback(NotificationSource.Builder().setPushId(id).setPushTime(later).build())
        }
        startToHome()
        // Only 1002_3, which follows the old config's daily id pattern, is cancelled; 2001 stays
        // scheduled.
        assertTrue(runLooper(5_000) { "1002_3" !in PushManager.scheduled })
        assertTrue("2001" in PushManager.scheduled)
        // The stored name of the old config ends up empty.
        assertEquals("", PrefsStore.getString("last_use_push_config"))
    }

    @Test
    fun theLibraryViewModelPagesThroughACategoryOfTheServerAndGetsNothingForAnUnknownOne() {
        val home = startToHome()
        val model = ViewModelProvider(home)[ImgStateHelper::class.java]
        // A page of two (the page size is the helper's own setting, 40 unless changed).
        ImgStateHelper::class.java.getDeclaredField("topCount").apply { isAccessible = true }.setInt(null, 2)
        val pages = mutableListOf<Pair<List<String>?, Category.Cursor?>>()
        // Each callback appends the item ids (null when the list is null) and the next cursor.
        fun load(category: Category, cursor: Category.Cursor) = model.loadColorImgListByCategory(cursor, category, false) { _, _, list, _, next ->
            pages += list?.map { it.imgEntity!!.id } to next
        }
        val animal = Category("1", "animal", "Animal", null)
        load(animal, Category.Cursor.EMPTY)
        // Nothing cached yet, then the network page.
        assertTrue(runLooper(10_000) { pages.size == 2 })
        assertEquals(listOf("cat", "dog"), pages[1].first)
        assertTrue(pages[1].second!!.hasMore)
        // Loading from the returned cursor gives the third animal alone, and hasMore turns false:
        // 2 + 1 items.
        load(animal, pages[1].second!!)
        assertTrue(runLooper(10_000) { pages.size == 3 })
        assertEquals(listOf("fox"), pages[2].first)
        assertFalse(pages[2].second!!.hasMore)
        load(Category("9", "none", "None", null), Category.Cursor.EMPTY)
        assertTrue(runLooper(10_000) { pages.size == 5 })
        // An unknown category also answers twice; its network answer is a null list with the empty
        // cursor.
        assertEquals(null to Category.Cursor.EMPTY, pages[4])
    }

    @Test
    fun requestsCarryTheInstallDayAndGlideLoadsAPictureOfTheServer() {
        // Installed three days ago (install_day counts calendar days, so at this time of day).
        PrefsStore.putLong("pbn_first_oncreate", java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, -3) }.timeInMillis)
        val home = startToHome()
        animals()
        // The last request for the animal category's paint list; its key holds the path and the
        // query.
        val paints = HomeDriver.server!!.requests.last { it.key.startsWith("/colorflow/v1/paintcategory/animal") }
        // Three calendar days before now gives install_day 3, sent as text.
        assertEquals("3", paints.value.getFirst("install_day"))
        assertTrue(paints.key.contains("sign="))

        val view = ImageView(home)
        // The picture comes from the same local server; an 8 by 8 target keeps the decode small.
        Glide.with(home).load(GlideUrl(HomeDriver.server!!.baseUrl + "/files/cat.png")).override(8, 8).into(view)
        // The ImageView gets a drawable only when Glide's load has completed.
        assertTrue(runLooper(10_000) { view.drawable != null })
        assertTrue(HomeDriver.server!!.requests.any { it.key.startsWith("/files/cat.png") })
    }

    @Test
    fun aPicturesColourDataIsDownloadedAndUnzippedIntoTheAppsFilesAndItsObserverHearsIt() {
        startToHome()
        val cat = animals().first { it.imgEntity!!.id == "cat" }.imgEntity!!
        val heard = mutableListOf<String>()
        DownloadObserverHub.getInstance().registerObserver(object : DownloadObserver {
            override fun onProgress(percent: Int) {}
            override fun onLoadSuccess(downloadInfo: DownloadInfo) { heard += "success ${downloadInfo.id}" }
            override fun onLoadFailed(downloadInfo: DownloadInfo) { heard += "failed" }
            override fun onLoading() {}
            override fun getId() = "cat"
        })
        var loaded: Any? = null
        // The load callback receives the cat's detail entity.
        ColorSourceLoadHelper.load(cat) { loaded = it }
        assertTrue(runLooper(10_000) { heard.isNotEmpty() })
        // Exactly one event reaches the observer: a success for id cat, with no failure.
        assertEquals(listOf("success cat"), heard)
        assertEquals("cat", (loaded as com.minovex.bussiness.color.entity.ImgDetailEntity).id)
        // Files on disk for cat show the zip was unpacked into the app's files.
        assertTrue(ColorSourceLoadHelper.hasLocalFiles("cat"))
        assertTrue(HomeDriver.server!!.requests.any { it.key.startsWith("/files/cat.zip") })
    }

    @Test
    fun aCollectionsSkinZipIsDownloadedIntoItsTopicFolder() {
        startToHome()
        // Fetches topic s1's detail from the server; its main_color_file names the zip to
        // download.
        val sub = io { NetService.service.getSubTopicDetail("s1", "normal").data }
        val heard = mutableListOf<Pair<List<String>?, Boolean>>()
        // As the collection preview asks for the topic's colours.
        CollectZipDownload.downloadTopic(sub.main_color_file!!, sub.id) { paths, loading -> heard += paths to loading }
        // Two callbacks are expected: first a null path list while loading, then a list holding
        // the topic's light zip file.
        assertTrue(runLooper(10_000) { heard.size == 2 })
        assertEquals(null to true, heard[0])
        assertEquals(listOf(ColorFlowFiles.getLightZipFile("s1").path), heard[1].first)
        assertTrue(ColorFlowFiles.getLightZipFile("s1").length() > 0)
        // A topic never downloaded has no local paths, so the lookup gives null.
        assertNull(CollectZipDownload.findLocalPaths("t9"))
    }
}
