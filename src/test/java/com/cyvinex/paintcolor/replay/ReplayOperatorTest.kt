/*
 * Builds a ReplayOperator over a ColorData with three regions whose b values are 1, 2 and 3, and
 * records each b as fillRegion completes. coloredRegions supplies the recorded order to replay.
 * The pump loop idles the main looper and sleeps in turn, so both posted main-thread work and work
 * on other threads get to run until a condition holds or time runs out. The tests cover replay
 * order, stopping partway through, and that Painter refuses PaintMode.AUTO.
 */
package com.cyvinex.paintcolor.replay

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.paint.PaintConfig
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.svg.entity.Center
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReplayOperatorTest {
    private class Region(override var b: Int) : RegionInfo() {
        override var c: Center? = null
        override var n = 0
    }

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Synchronized because fills may be appended from a thread other than the test's.
     */
    private val filled = Collections.synchronizedList(ArrayList<Int>())

    private fun operator(duration: Long, vararg order: Int): ReplayOperator {
        // duration is 0 in the order test and 200 in the stop test; the longer value spaces the
        // fills out, which leaves time to stop after the first.
        val config = PaintConfig(PaintMode.SVG).apply { this.duration = duration }
        val op = ReplayOperator.create(RuntimeEnvironment.getApplication(), Owner(), config, null, null)
        val data = object : ColorData(PaintMode.SVG) {
            override suspend fun fillRegion(regionInfo: RegionInfo?, inIO: Boolean) {
                super.fillRegion(regionInfo, inIO)
                filled.add(regionInfo!!.b)
            }
        }
        data.allRegions = arrayListOf(Region(1), Region(2), Region(3))
        // coloredRegions lists b values in recorded order, so the arguments 3, 1, 2 must replay
        // region 3 first, then 1, then 2.
        data.coloredRegions = ArrayList(order.toList())
        op.colorData = data
        op.registerRegions(data)
        return op
    }

    /**
     * Returns quietly on timeout (5 s by default), so the assertion that follows reports the
     * failure.
     */
    private fun pump(ms: Long = 5000, until: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun replayFillsTheRecordedRegionsInTheirOrder() {
        var done = 0
        operator(0, 3, 1, 2).startReplay { done++ }
        pump { done > 0 }
        assertEquals(listOf(3, 1, 2), filled)
        assertEquals(1, done)
    }

    @Test
    fun stopEndsTheReplayBetweenRegions() {
        val op = operator(200, 1, 2, 3)
        op.startReplay()
        pump { filled.isNotEmpty() }
        op.stopAll()
        // A condition that is never true makes this a plain 500 ms wait. At 200 ms spacing, that
        // is long enough for fills 2 and 3 to appear if stopAll had not ended the replay.
        pump(500) { false }
        assertEquals(listOf(1), filled)
    }

    @Test
    fun aModeWithoutPainterIsRefused() {
        assertTrue(runCatching { Painter.create(PaintMode.AUTO) }.isFailure)
    }
}
