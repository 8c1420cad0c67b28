/*
 * Holds decoding state for PDF paint mode: an optional decoder and bitmap pool, per-key tile lists
 * and a sample-size map.
 */
package com.cyvinex.paintcolor.pdf.entity

import android.graphics.Bitmap
import androidx.collection.ArrayMap
import com.cyvinex.paintcolor.config.PaintMode
import pool.BitmapPool
import decoder.ImageDecoder
import logging.Logger2

class PdfData : PdfBaseData(PaintMode.PDF) {
    var bitmapPool: BitmapPool? = null
    var decoder: ImageDecoder? = null

    val tilesMap = ArrayMap<Int, MutableList<PdfTile>>()
    val mSampleSizeOfSize = ArrayMap<Int, Int>()

    var mDefaultSampleSize: Int = 1

    /**
     * After base release, recycles the decoder and every tile bitmap and clears the pool; the maps
     * keep their entries.
     */
    override fun release() {
        super.release()
        decoder?.recycle()
        bitmapPool?.clear()
        for (key in tilesMap.keys) {
            tilesMap[key]?.let { list ->
                for (tile in list) {
                    tile.bitmap?.recycle()
                }
            }
        }
        Logger2.debug("paint_operator", "release PdfData")
    }
}
