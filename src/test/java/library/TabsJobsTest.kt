package library

import android.view.View
import android.view.ViewGroup
import app.beltavo.BeltaVoFragment
import com.google.gson.JsonParser
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.ui.LibraryRecyclerView
import happy.paint.number.color.draw.puzzle.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import java.io.File

/** The jobs of the Library, Daily and My gallery tabs (P5), driven from the app's start as a user reaches them. */
@RunWith(AndroidStartRunner::class)
class TabsJobsTest {

    @After
    fun close() = HomeDriver.closeHome()

    private fun servedIds(category: String): List<String> =
        JsonParser.parseString(File("stubs/contentserver/data/paints.json").readText()).asJsonObject
            .getAsJsonArray(category).map { it.asJsonObject.getAsJsonArray("detail")[0].asJsonObject.get("id").asString }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun libraryFeedShowsTheServedPicturesAndATapOpensOne() {
        val home = startToHome()
        val library = home.getCurrentFragment() as LibraryFragment
        val feed = library.requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        assertTrue("feed cells shown", runLooper(20_000) { feed.childCount > 0 })
        assertTrue("feed height ${feed.height}", feed.height > 0)
        val shown = LibraryRecyclerView.getAdapter(feed).items.map { (it.data as ImgEntityList).imgEntity?.id }
        assertEquals(servedIds("animal"), shown)
        find(feed.getChildAt(0), TouchScaleFrameLayout::class.java)!!.performClick()
        assertTrue("colouring screen pushed", runLooper(5000) { home.supportFragmentManager.fragments.any { it is BeltaVoFragment } })
    }
}
