/*
 * Describes one tile: rectangles, decoded bitmap, load and visibility flags, sample size, scale,
 * regions, clip path, matrix and an optional lock.
 */
package com.cyvinex.paintcolor.pdf.entity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import com.cyvinex.paintcolor.entity.RegionInfo
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

class PdfTile(
    val tileId: Int, var sRect: RectF? = null,
    @Volatile var bitmap: Bitmap? = null, @Volatile var loading: Boolean = false, var visible: Boolean = false,
    var vRect: RectF? = null, var fileSRect: RectF? = null, var sampleSize: Int = 0, var scale: Float = 0.0f
) {
    var ready = false
    var regions: ArrayList<RegionInfo>? = null
    var selectedRegions: ArrayList<RegionInfo>? = null
    var clipPath: Path? = null
    var matrix: Matrix? = null
    var lock: ReentrantLock? = null
}
