package com.cyvinex.paintcolor.entity

import android.graphics.RectF
import com.cyvinex.paintcolor.svg.entity.Center
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegionInfoTest {

    private fun region(rect: RectF) = object : RegionInfo() {
        override var c: Center? = Center(0f, 0f, 1f)
        override var n = 0
        override var b = 0
    }.apply { sRectF = rect }

    @Test
    fun radiusReachesTheFarthestCornerOfTheRegion() {
        val region = region(RectF(0f, 0f, 6f, 8f))
        // From the centre every corner is 5 away.
        assertEquals(5f, region.calculateRadius(3f, 4f), 1e-4f)
        // From the top-left corner the farthest one is the bottom-right corner, 10 away.
        assertEquals(10f, region.calculateRadius(0f, 0f), 1e-4f)
        // From (5, 8) the top-left corner is farthest: sqrt(5^2 + 8^2).
        assertEquals(9.4340f, region.calculateRadius(5f, 8f), 1e-3f)
    }
}
