/*
 * Runs VideoGenerator on hand-built or unloadable picture data and records each GenerateListener
 * call as a string in one list. run calls generate with a ColorConfig in the given paint mode. It
 * then pumps the main looper until the list holds complete or an error, for at most 10 s, so the
 * assertions compare the whole event sequence. The SVG case checks one progress step per frame and
 * a non-empty output file. The AUTO case, with no picture files, expects nothing but error 500.
 */
package paint.video

import android.graphics.Color
import android.graphics.Path
import android.os.Looper
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.svg.entity.RegionSize
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paint.video.config.ColorConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoGeneratorTest {
    private val dir: File = Files.createTempDirectory("video").toFile()
    private val events = ArrayList<String>()
    private val listener = object : GenerateListener {
        override fun onStart() { events += "start" }
        override fun onComplete() { events += "complete" }
        override fun onError(code: Int, errorMsg: String) { events += "error $code" }
        override fun onProgress(current: Int, total: Int) { events += "$current/$total" }
    }

    /**
     * A red 10x10 square with region number b, placed at x to x+10 in the 20x10 picture.
     */
    private fun square(b: Int, x: Float) = SvgRegionInfo(0, b, null, null, null, Path().apply {
        addRect(x, 0f, x + 10f, 10f, Path.Direction.CW)
    }).apply { color = Color.RED }

    private fun run(params: ParamsData, mode: PaintMode, out: File) {
        val config = ColorConfig().apply { paintMode = mode }
        // generate returns before the work is done; the events arrive through the listener.
        VideoGenerator(params, config).generate(out.path, listener)
        val end = System.currentTimeMillis() + 10000
        // Stops at the first complete or error entry, or after 10 s, whichever comes first.
        while (events.none { it == "complete" || it.startsWith("error") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun exportWritesOneFramePerFilledRegionAfterTheBlankOne() {
        // Two regions with coloredRegions giving their fill order, 2 then 1.
        val data = SvgData(RegionSize(20, 10)).apply { allRegions = arrayListOf(square(1, 0f), square(2, 10f)); coloredRegions = arrayListOf(2, 1) }
        val out = File(dir, "out/video.mp4")
        run(ParamsData("pic", dir, null, data), PaintMode.SVG, out)
        // Two filled regions plus the blank frame make three frames, reported as 0/3, 1/3 and 2/3
        // before complete.
        assertEquals(listOf("start", "0/3", "1/3", "2/3", "complete"), events)
        assertTrue(out.length() > 0)
    }

    @Test
    fun aPictureThatFailsToLoadReportsError500() {
        // No data object and no picture files in dir: loading fails with 500, and no start event
        // comes before the error.
        run(ParamsData("pic", dir, arrayListOf(1)), PaintMode.AUTO, File(dir, "none.mp4"))
        assertEquals(listOf("error 500"), events)
    }
}
