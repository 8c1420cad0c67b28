// Stand-in for the native video encoder (device codec): writes each frame as a JPEG into the output file.
package com.cyvinex.paintcolor.video

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class NVideoEncoder private constructor() {
    companion object {
        private var instance: NVideoEncoder? = null
        @JvmStatic @Synchronized fun getInstance(): NVideoEncoder = instance ?: NVideoEncoder().also { instance = it }
    }

    private var out: FileOutputStream? = null
    private var frames = 0
    private var source: Bitmap? = null

    fun prepare() = reset()

    fun reset() { release(); frames = 0; source = null }

    /** Frame 0 is the blank picture, then one frame per block. */
    fun start(blocks: IntArray?, size: IntArray?, times: IntArray?, colors: IntArray?, scale: Float, gray: Boolean): Int =
        (blocks?.size ?: 0) + 1

    fun finish(blocks: IntArray?, outPath: String): Boolean = open(outPath)

    fun addFrame(bitmap: Bitmap?): Int {
        val o = out ?: return -2
        if (bitmap == null || bitmap.isRecycled) return -1
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, o)
        return frames++
    }

    /** ids holds (id, color) pairs: one frame per pair plus the blank one. */
    fun encode(region: Bitmap, origin: Bitmap, ids: IntArray?, times: IntArray?, a: IntArray?, b: IntArray?, rate: Int, gray: Boolean): Int {
        source = origin
        return (ids?.size ?: 0) / 2 + 1
    }

    fun encodeWithColored(region: Bitmap, origin: Bitmap, colored: Bitmap, ids: IntArray?, times: IntArray?, a: IntArray?, b: IntArray?, rate: Int, gray: Boolean): Int {
        source = colored
        return (ids?.size ?: 0) + 1
    }

    fun saveVideo(ids: IntArray?, outPath: String): Boolean = open(outPath)

    fun encodeFrame(): Int = addFrame(source)

    fun release() {
        out?.close()
        out = null
    }

    private fun open(path: String): Boolean = try {
        File(path).parentFile?.mkdirs()
        out = FileOutputStream(path)
        true
    } catch (e: Exception) {
        false
    }
}
