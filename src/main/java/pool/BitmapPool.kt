/*
 * Bitmaps are kept in insertion order with a running byte total. get takes the first exact match
 * or allocates a new one, put evicts the oldest until the new bitmap fits, and all three methods
 * lock the pool.
 */
package pool

import android.graphics.Bitmap

/** Recycled bitmaps kept for reuse by size and config, up to maxBytes in all. */
class BitmapPool(private val maxBytes: Long) {
    private val bitmaps = ArrayList<Bitmap>()
    private var bytes = 0L

    @Synchronized
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        val i = bitmaps.indexOfFirst { it.width == width && it.height == height && it.config == config }
        if (i < 0) return Bitmap.createBitmap(width, height, config)
        val bitmap = bitmaps.removeAt(i)
        bytes -= bitmap.allocationByteCount
        // Cleared to transparent so a reused bitmap shows no old pixels.
        bitmap.eraseColor(0)
        return bitmap
    }

    @Synchronized
    fun put(bitmap: Bitmap) {
        // eraseColor in get needs a mutable bitmap.
        if (bitmap.isRecycled || !bitmap.isMutable) return
        val size = bitmap.allocationByteCount
        if (size > maxBytes) { bitmap.recycle(); return }
        // Example: with maxBytes 8 MB holding two 3 MB bitmaps, putting 4 MB evicts the older one,
        // leaving 7 MB.
        while (bytes + size > maxBytes && bitmaps.isNotEmpty()) {
            val old = bitmaps.removeAt(0)
            bytes -= old.allocationByteCount
            old.recycle()
        }
        bitmaps.add(bitmap)
        bytes += size
    }

    @Synchronized
    fun clear() {
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
        bytes = 0
    }
}
