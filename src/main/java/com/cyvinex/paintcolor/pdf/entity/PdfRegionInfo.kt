/*
 * Adds a region bitmap and an animation bitmap to RegionInfo; recycleAnima recycles both after the
 * base cleanup.
 */
package com.cyvinex.paintcolor.pdf.entity

import android.graphics.Bitmap
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.svg.entity.Center

data class PdfRegionInfo(
    override var n: Int, override var b: Int, override var c: Center?,
    var bitmap: Bitmap? = null
) : RegionInfo() {
    /**
     * Body property, so data-class equals and copy ignore it.
     */
    var animationBitmap: Bitmap? = null
    override fun recycleAnima() {
        super.recycleAnima()
        bitmap?.recycle()
        animationBitmap?.recycle()
    }
}
