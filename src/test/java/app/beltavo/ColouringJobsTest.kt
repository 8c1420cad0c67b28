package app.beltavo

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analyze.AnalyticsKit
import app.event.BaseEvent
import com.minovex.bussiness.common.ui.TouchConstraintLayout
import hint.HintManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.database.AppDatabaseHolder
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.preview.finish.PicFinishFragment
import com.minovex.bussiness.common.uikit.ShapeTouchFrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import paint.operator.ShadowRegionIterator
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper

/**
 * The colouring screen as a user reaches it: a picture cell of the Library tab opens it, the picture
 * (the content server's "squares": numbers 0 and 1, two squares each) loads into the canvas with its
 * colour panel, a number picked on the panel and a tap on its region fill it, the progress stays in
 * the database for the next opening, and the last region leads to the finish screen.
 */
@RunWith(AndroidStartRunner::class)
@Config(shadows = [ShadowRegionIterator::class])
class ColouringJobsTest {
    @After fun close() = HomeDriver.closeHome()

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    private inline fun <reified T : View> find(view: View): T? = findOf(T::class.java, view)

    private fun <T : View> findOf(type: Class<T>, view: View, shown: Boolean = true): T? {
        if (type.isInstance(view) && (view.isShown || !shown)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) findOf(type, view.getChildAt(i), shown)?.let { return it }
        return null
    }

    /** Taps the first picture cell of the Library tab and waits for its canvas to be ready. */
    private fun openFirstPicture(home: FragmentActivity): BeltaVoFragment {
        val decor = home.window.decorView
        // The list lies in a frame that the test host gives no height: it is laid out at the window's size.
        assertTrue("a picture cell", runLooper(20_000) { layoutLists(decor); find<ShapeTouchFrameLayout>(decor) != null })
        find<ShapeTouchFrameLayout>(decor)!!.performClick()
        assertTrue("colouring screen", runLooper(20_000) { fragments(home).any { it is BeltaVoFragment && it.view != null } })
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        assertTrue("picture loaded", runLooper(30_000) { canvas(page).colorData != null && canvas(page).isEnabled && panel(page) != null })
        runLooper(2000)
        return page
    }

    private fun layoutLists(v: View) {
        if (v is RecyclerView && v.isShown && v.height == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
            v.layout(v.left, v.top, v.left + 320, v.top + 470)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) layoutLists(v.getChildAt(i))
    }

    private fun canvas(page: BeltaVoFragment) = find<PaintColorView>(page.requireView())!!
    private fun panel(page: BeltaVoFragment) = find<PanelView>(page.requireView())

    private fun layout(page: BeltaVoFragment) {
        val root = page.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)
    }

    /** The user picks number [num] on the panel (its cell, in the panel's order) and taps the picture point (x, y). */
    private fun fill(page: BeltaVoFragment, num: Int, x: Int, y: Int) {
        pick(page, num)
        val view = canvas(page)
        val before = (view.coloredRegions?.size ?: 0)
        val p = floatArrayOf(x.toFloat(), y.toFloat()).also { view.mapToEdit(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(t, t + 10, action, p[0], p[1], 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
        assertTrue("region at $x,$y filled", runLooper(5000) { (view.coloredRegions?.size ?: 0) == before + 1 })
    }

    private fun pick(page: BeltaVoFragment, num: Int) {
        layout(page)
        val panel = panel(page)!!
        val cell = (0 until panel.childCount).map { panel.getChildAt(it) }
            .first { panel.getChildAdapterPosition(it) == panel.findItemById(num)?.let { item -> panel.indexOfItem(item) } }
        clickable(cell).performClick()
        val view = canvas(page)
        assertTrue("number $num picked", runLooper(3000) { view.selectHintNum == num })
    }

    private fun clickable(v: View): View {
        if (v.hasOnClickListeners()) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) clickable(v.getChildAt(i)).let { if (it.hasOnClickListeners()) return it }
        return v
    }

    @Test
    fun aPictureCellOpensTheColouringScreenWithCanvasAndPanel() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val data = canvas(page).colorData!!
        assertEquals(4, data.totalBlockCount)
        assertEquals(2, panel(page)!!.adapter!!.itemCount)
        // The loading page has made way for the canvas.
        assertTrue(find<PaintColorView>(page.requireView()) != null)
    }

    @Test
    fun aPickedNumberFillsTheTappedRegionInItsColour() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        fill(page, 1, 74, 26)
        assertEquals(listOf(1), canvas(page).coloredRegions)
        assertEquals(0.25f, canvas(page).progress, 0.001f)
    }

    @Test
    fun leavingKeepsTheProgressAndReopeningContinuesIt() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val id = page.getImageId()
        fill(page, 1, 74, 26)
        home.onBackPressedDispatcher.onBackPressed()
        val dao = AppDatabaseHolder.instance.database.getFriendDao()
        assertTrue("progress kept", runLooper(10_000) { dao.getById(id)?.coloredNumbers == listOf(1) })
        assertEquals(25f, dao.getById(id)!!.progress, 0.01f)
        assertTrue(runLooper(5000) { fragments(home).none { it is BeltaVoFragment } })
        val again = openFirstPicture(home)
        assertEquals(listOf(1), canvas(again).coloredRegions)
        assertEquals(0.25f, canvas(again).progress, 0.001f)
    }

    @Test
    fun theLastRegionOpensTheFinishScreen() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        fill(page, 1, 74, 26)
        fill(page, 1, 26, 74)
        fill(page, 0, 26, 26)
        fill(page, 0, 74, 74)
        assertTrue("finish screen", runLooper(20_000) { fragments(home).any { it is PicFinishFragment } })
        assertEquals(100f, AppDatabaseHolder.instance.database.getFriendDao().getById(page.getImageId())!!.progress, 0.01f)
    }

    /** The analytics kit's events of [name] sent so far (the analytics stand-in keeps them). */
    private fun events(name: String) = AnalyticsKit.sentEvents.toList().filterIsInstance<BaseEvent>().filter { it.eventName == name }

    @Test
    fun openingAndFirstFillReportTheColouringEvents() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val id = page.getImageId()
        assertTrue("pic_click", runLooper(5000) { events("pic_click").any { it.params.getString("pic_id") == id } })
        fill(page, 1, 74, 26)
        assertTrue("pic_start", runLooper(5000) { events("pic_start").any { it.params.getString("pic_id") == id } })
    }

    @Test
    fun theHintButtonSpendsAHintOnThePickedNumber() {
        val home = HomeDriver.startToHome()
        HintManager.instance.addHints(2)
        val page = openFirstPicture(home)
        pick(page, 1)
        findOf(TouchConstraintLayout::class.java, page.requireView(), false)!!.performClick()
        runLooper(3000)
        assertEquals(1, HintManager.instance.hintCount())
        assertTrue(events("btn_click").any { it.params.getString("btn_name") == "hint_btn" && it.params.getString("result") == "success" })
    }

    @Test
    fun withNoHintLeftTheHintButtonAsksForTheRewardAdAndSaysNoneIsReady() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        pick(page, 1)
        assertEquals(0, HintManager.instance.hintCount())
        findOf(TouchConstraintLayout::class.java, page.requireView(), false)!!.performClick()
        runLooper(3000)
        assertTrue(events("btn_click").any { it.params.getString("btn_name") == "hint_btn" && it.params.getString("result") == "no_ad" })
        assertEquals(0, HintManager.instance.hintCount())
    }
}
