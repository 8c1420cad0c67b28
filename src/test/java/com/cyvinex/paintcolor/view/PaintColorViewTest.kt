/*
 * Copies the two resource files of the "squares" picture into a temporary folder and lays a
 * PaintColorView out at 200 by 200. It initialises the view in PaintMode.AUTO with a lifecycle
 * owner held in RESUMED, then waits until the panel callback has delivered two panels and the view
 * is enabled. A number is then picked with showHint, and a picture point is mapped to view
 * coordinates and tapped. The fill reported through onRegionComplete is checked against
 * coloredRegions and progress. ShadowRegionIterator is installed as a Robolectric shadow for every
 * test in the class.
 */
package com.cyvinex.paintcolor.view

import android.app.Application
import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.paint.model.ColorConfig
import com.cyvinex.paintcolor.config.HintSelectType
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.config.TransformAction
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.entity.RegionInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paint.operator.ColorPanelCallback
import paint.operator.PaintListener
import paint.operator.ShadowRegionIterator
import java.io.File

/** The colouring canvas as the screen uses it: the picture loads into it and a finger tap fills a region. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRegionIterator::class])
class PaintColorViewTest {
    @get:Rule val tmp = TemporaryFolder()

    private val owner = object : LifecycleOwner {
        // createUnsafe builds the registry without the main-thread checks that LifecycleRegistry
        // otherwise enforces on state changes.
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Records only the b of each completed region. Every other callback does nothing, and
     * onTouchDown returns false.
     */
    private class Events : PaintListener {
        val filled = ArrayList<Int>()
        override fun onTouchDown(x: Float, y: Float) = false
        override fun onTouchMove(x: Float, y: Float) {}
        override fun onTouchUp() {}
        override fun onTransform(action: TransformAction?, canvasInfo: CanvasInfo) {}
        override fun onProgressChanged(progress: Float) {}
        override fun onPointClicked(x: Int, y: Int) {}
        override fun onColorSelected(num: Int?) {}
        override fun onReset() {}
        override fun onUndo() {}
        override fun onRedo() {}
        override fun onNumSelected(num: Int) {}
        override fun onRegionComplete(regionInfo: RegionInfo, progress: Int, totalCount: Int) { filled.add(regionInfo.b) }
        override fun onRegionProgress(regionInfo: RegionInfo, progress: Int, totalCount: Int) {}
        override fun onRegionFill(regionInfo: RegionInfo, filledCount: Int, regionCount: Int, enterTime: Long, fillPoint: Point, searchPoint: Point) {}
    }

    /**
     * Idles the main looper and sleeps 5 ms per round for up to 5 s, then returns whether or not
     * the condition became true.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Both events share the down time t and are stamped t + 10, and each is recycled right after
     * dispatch.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(t, t + 10, action, x, y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
    }

    /** The view point where the picture point (x, y) is drawn. */
    private fun onScreen(view: PaintColorView, x: Int, y: Int) = floatArrayOf(x.toFloat(), y.toFloat()).also { view.mapToEdit(it) }

    private fun load(): Pair<PaintColorView, Events> {
        val dir = tmp.newFolder("squares")
        // Both files must be on the test classpath under /pictures/squares; the !! fails the test
        // when one is missing.
        listOf("re", "de").forEach { f ->
            javaClass.getResourceAsStream("/pictures/squares/$f")!!.use { input -> File(dir, f).outputStream().use { input.copyTo(it) } }
        }
        val view = PaintColorView(RuntimeEnvironment.getApplication(), null)
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 200)
        val events = Events()
        var panels: List<ColorOfPanel>? = null
        view.initView(owner, ColorConfig(PaintMode.AUTO), ParamsData("squares", dir, null), null, object : ColorPanelCallback {
            override fun onSuccess(mColorPanel: List<ColorOfPanel>) { panels = mColorPanel }
            // Rethrows the load error from the callback instead of leaving the wait to time out
            // silently.
            override fun onError(e: Exception) = throw e
        }, events)
        // Waiting on isEnabled as well as on the panels keeps the tap from arriving before the
        // view accepts touches.
        waitFor { panels != null && view.isEnabled }
        assertEquals(2, panels!!.size)
        return view to events
    }

    @Test
    fun aTapOnARegionOfThePickedNumberFillsIt() {
        val (view, events) = load()
        view.showHint(1, HintSelectType.USER_SELECT)
        waitFor { view.selectHintNum == 1 }
        // The picture point (74, 26) goes through mapToEdit, so the tap lands on it whatever scale
        // and offset the view chose for its 200 by 200 layout.
        val (x, y) = onScreen(view, 74, 26).let { it[0] to it[1] }
        tap(view, x, y)
        waitFor { events.filled.isNotEmpty() }
        assertEquals(listOf(1), events.filled)
        assertEquals(listOf(1), view.coloredRegions)
        // One filled region must give progress 0.25.
        assertEquals(0.25f, view.progress, 0.001f)
    }
}
