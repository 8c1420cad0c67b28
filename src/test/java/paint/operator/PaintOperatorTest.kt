/*
 * Opens bundled test pictures with PaintOperator and colours them as the colouring screen does: a
 * number is picked with hintColorNum, a region is tapped with onClickArea, and the outcome is read
 * from ColorData and from a recording PaintListener. open copies the picture's resource files into
 * a temporary folder, creates the operator and loads colorData synchronously with runBlocking.
 * Picks and fills then complete off the test thread, so each check after them waits through
 * waitFor, which pumps the main looper. ShadowRegionIterator stands in for the RegionIterator the
 * test host lacks.
 */
package paint.operator

import android.app.Application
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.paint.model.ColorConfig
import com.cyvinex.paintcolor.config.HintSelectType
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.config.TransformAction
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.vector.entity.VectorData
import com.cyvinex.paintcolor.view.CanvasInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRegionIterator::class])
class PaintOperatorTest {
    /**
     * TemporaryFolder gives each test its own picture folders and removes them afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()

    /** What the colouring screen hears from the operator. */
    private class Events : PaintListener {
        // The b of each completed region, in the order the regions completed.
        val filled = ArrayList<Int>()
        var progress = 0f
        var resets = 0
        var misses = 0
        var selected: Int? = null
        override fun onTouchDown(x: Float, y: Float) = true
        override fun onTouchMove(x: Float, y: Float) {}
        // Each touch-up counts as a miss; tapsThatFillNothing waits for one after tapping a region
        // of another number.
        override fun onTouchUp() { misses++ }
        override fun onTransform(action: TransformAction?, canvasInfo: CanvasInfo) {}
        override fun onProgressChanged(progress: Float) { this.progress = progress }
        override fun onPointClicked(x: Int, y: Int) {}
        override fun onColorSelected(num: Int?) { selected = num }
        override fun onReset() { resets++ }
        override fun onUndo() {}
        override fun onRedo() {}
        override fun onNumSelected(num: Int) {}
        override fun onRegionComplete(regionInfo: RegionInfo, progress: Int, totalCount: Int) { filled.add(regionInfo.b) }
        override fun onRegionProgress(regionInfo: RegionInfo, progress: Int, totalCount: Int) {}
        override fun onRegionFill(regionInfo: RegionInfo, filledCount: Int, regionCount: Int, enterTime: Long, fillPoint: Point, searchPoint: Point) {}
    }

    private val owner = object : LifecycleOwner {
        // createUnsafe skips the main-thread check, and the owner starts out RESUMED, so the
        // operator sees an active lifecycle.
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /** The picture as the content server hands it out: a folder with its files. */
    private fun picture(name: String, files: List<String> = listOf("re", "de")): File {
        val dir = tmp.newFolder(name)
        // Each named file is copied from /pictures/<name>/ in the test resources; a missing
        // resource fails at the !!.
        files.forEach { f ->
            javaClass.getResourceAsStream("/pictures/$name/$f")!!.use { input -> File(dir, f).outputStream().use { input.copyTo(it) } }
        }
        return dir
    }

    private fun open(dir: File, colored: ArrayList<Int>? = null): PaintOperator {
        val config = ColorConfig(PaintMode.AUTO)
        // The config asks for AUTO, and paint is given the same ParamsData that create2 received.
        val operator = PaintOperator.create2(RuntimeEnvironment.getApplication(), owner, config, ParamsData("squares", dir, colored), null)
        // paint's result is assigned to colorData here, so the picture is loaded when open
        // returns. The paintMode read back afterwards is what the tests check as SVG or PDF.
        operator.colorData = runBlocking { operator.paint(ParamsData("squares", dir, colored), config, operator.paintMode) }
        return operator
    }

    private fun waitFor(done: () -> Boolean) {
        // Waits at most 5 s and returns quietly on timeout; the assertion that follows then
        // reports the failure.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round runs the work posted to the main looper, and the 5 ms sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun pickANumberAndTapItsRegionsUntilThePictureIsDone() {
        val operator = open(picture("squares"))
        val events = Events().also { operator.listener = it }
        val data: ColorData = operator.colorData!!
        assertEquals(PaintMode.SVG, operator.paintMode)
        assertEquals(2, data.colorPanel!!.size)
        // Four regions in two colours.
        assertEquals(4, data.totalBlockCount)

        // Number 1 (blue) holds the top-right and bottom-left squares.
        operator.hintColorNum(1, HintSelectType.USER_SELECT)
        waitFor { data.mSelectedNum == 1 }
        // (74, 26) lies in the top-right square; the same point is passed as both coordinate
        // pairs.
        operator.onClickArea(74, 26, 74, 26)
        waitFor { events.filled.size == 1 }
        assertEquals(listOf(1), events.filled)
        assertEquals(listOf(1), data.coloredRegions)
        // One of four regions filled gives a progress of 1/4 = 0.25.
        assertEquals(0.25f, events.progress, 0.001f)

        operator.onClickArea(26, 74, 26, 74)
        waitFor { events.filled.size == 2 }
        // Number 1 is done; number 0 (red) holds the other two squares, and the last one finishes.
        assertTrue(data.colorPanel!![1].complete())
        operator.hintColorNum(0, HintSelectType.USER_SELECT)
        waitFor { data.mSelectedNum == 0 }
        operator.onClickArea(26, 26, 26, 26)
        waitFor { events.filled.size == 3 }
        // Three of four regions are filled, so the picture is not complete yet.
        assertFalse(data.fillComplete())
        operator.onClickArea(74, 74, 74, 74)
        waitFor { events.filled.size == 4 }
        assertTrue(data.fillComplete())
        // The fourth fill brings progress to 4/4 = 1.
        assertEquals(1f, events.progress, 0.001f)
    }

    @Test
    fun aPdfTilePictureFillsOnlyTheTappedRegionInItsColour() {
        val operator = open(picture("squares_pdf", listOf("p", "ri", "de")))
        val events = Events().also { operator.listener = it }
        // A folder with p, ri and de loads as PDF data, which exposes mEditBitmap.
        val data = operator.colorData as PdfBaseData
        assertEquals(PaintMode.PDF, operator.paintMode)
        // This picture's regions are numbered 1 to 4.
        assertEquals(listOf(1, 2, 3, 4), data.allRegions.map { it.b }.sorted())
        operator.hintColorNum(0, HintSelectType.USER_SELECT)
        // The screen hears of the pick once its regions are marked (on an IO thread, after mSelectedNum is set).
        waitFor { events.selected == 0 }
        operator.onClickArea(26, 26, 26, 26)
        waitFor { events.filled.size == 1 }
        assertEquals(listOf(1), events.filled)
        // The red that number 0 carries in this picture; the tapped pixel must take exactly this
        // value.
        val red = Color.parseColor("#E53935")
        assertEquals(red, data.mEditBitmap!!.getPixel(26, 26))
        // The neighbour square and the line between them keep their pixels.
        assertFalse(data.mEditBitmap!!.getPixel(74, 26) == red)
        // (50, 26) lies on the line between the two top squares, which stays unpainted.
        assertFalse(data.mEditBitmap!!.getPixel(50, 26) == red)
    }

    @Test
    fun reopeningWithTheKeptRegionsContinuesThePicture() {
        val dir = picture("squares")
        // Regions 1 and 2 are passed as already coloured, as a reopened picture keeps them.
        val operator = open(dir, arrayListOf(1, 2))
        val data = operator.colorData!!
        // Two of four regions kept gives a progress of 0.5.
        assertEquals(0.5f, data.progress, 0.001f)
        // Only regions 0 and 3 are left to fill.
        assertEquals(listOf(0, 3), data.notFilledRegions.map { it.b }.sorted())
        // Both kept regions belong to number 1, so its filledCount is 2.
        assertEquals(2, data.colorPanel!![1].filledCount)
    }

    @Test
    fun tapsThatFillNothing() {
        val operator = open(picture("squares"))
        val events = Events().also { operator.listener = it }
        val data = operator.colorData!!
        // No number picked yet: the tap only resets.
        operator.onClickArea(74, 26, 74, 26)
        // Checked without waitFor: the reset is already heard when onClickArea returns.
        assertEquals(1, events.resets)
        // A region of another number is not filled.
        operator.hintColorNum(0, HintSelectType.USER_SELECT)
        waitFor { data.mSelectedNum == 0 }
        // The same top-right square, which belongs to number 1 while number 0 is picked.
        operator.onClickArea(74, 26, 74, 26)
        waitFor { events.misses == 1 }
        assertTrue(events.filled.isEmpty())
        // The miss leaves coloredRegions empty as well.
        assertTrue(data.coloredRegions!!.isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aVectorPictureDrawsThePathsAfterAGradientWithItsTileModeByName() {
        // Only ri and de are copied; a v file written next makes the folder a vector picture.
        val dir = picture("squares_pdf", listOf("ri", "de"))
        // A 100x100 viewport with two paths: a top-left square filled by a mirror-mode gradient
        // given through aapt:attr, and a solid blue bottom-right square.
        File(dir, "v").writeText("""<vector xmlns:android="http://schemas.android.com/apk/res/android"
            xmlns:aapt="http://schemas.android.com/aapt" android:viewportWidth="100" android:viewportHeight="100">
            <path android:pathData="M0,0h50v50h-50z"><aapt:attr name="android:fillColor">
                <gradient android:startX="0" android:endX="50" android:startColor="#E53935"
                    android:endColor="#1E88E5" android:tileMode="mirror"/></aapt:attr></path>
            <path android:pathData="M50,50h50v50h-50z" android:fillColor="#1E88E5"/></vector>""")
        val data = open(dir).colorData as VectorData
        // 74 in viewport units, scaled by originBitmapScale, lands inside the blue square of
        // originBitmap.
        val at = (74 * data.originBitmapScale).toInt()
        // The square after the gradient is drawn too.
        assertEquals(Color.parseColor("#1E88E5"), data.originBitmap!!.getPixel(at, at))
    }

    @Test
    fun aFolderWithoutRegionsIsRefused() {
        val dir = tmp.newFolder("empty")
        // open throws for a folder without files; runCatching keeps the exception so its message
        // can be compared.
        val error = runCatching { open(dir) }.exceptionOrNull()
        assertEquals(ColorInitError.MISS_SOURCE_ERROR.MSG, error?.message)
    }
}

/** The test host has no native RegionIterator: it hands out the region's bounds as its one rectangle. */
@Implements(RegionIterator::class)
class ShadowRegionIterator {
    /**
     * The region handed to the constructor; it is cleared on the first next, so every later call
     * returns false.
     */
    private var region: Region? = null

    @Implementation
    fun __constructor__(region: Region) {
        this.region = region
    }

    @Implementation
    fun next(r: Rect): Boolean {
        // Hands out one rectangle only. An empty region gives false at once; otherwise getBounds
        // writes the bounding box into r, so a region of several parts shows up as that single
        // box.
        val reg = region ?: return false
        region = null
        return !reg.isEmpty && reg.getBounds(r)
    }
}
