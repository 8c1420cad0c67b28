/*
 * Extends PdfBaseData in PaintMode.VECTOR with an optional Picture, a VectorDrawable2 and a scale,
 * and release adds nothing to the base release.
 */
package com.cyvinex.paintcolor.vector.entity

import android.graphics.Picture

import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData

import vector.VectorDrawable2

class VectorData: PdfBaseData(PaintMode.VECTOR) {
    var picture: Picture? = null
    var vector: VectorDrawable2? = null
    var originBitmapScale: Float = 0f
    override fun release() {
        super.release()
    }
}
