package com.cyvinex.paintcolor

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Pixel work of the PDF/vector modes. A region bitmap holds each region's id b as the RGB of its
 * pixels (alpha ignored); the edit bitmap is what the user sees.
 */
object FillColor {

    private fun idAt(pixels: IntArray, i: Int) = pixels[i] and 0xffffff

    private fun pixelsOf(bitmap: Bitmap, left: Int, top: Int, w: Int, h: Int): IntArray =
        IntArray(w * h).also { bitmap.getPixels(it, 0, w, left, top, w, h) }

    /** Clamps [left, top, right, bottom] to the bitmap; null when nothing is left. */
    private fun clamp(rect: IntArray, bitmap: Bitmap): IntArray? {
        val l = rect[0].coerceAtLeast(0); val t = rect[1].coerceAtLeast(0)
        val r = rect[2].coerceAtMost(bitmap.width - 1); val b = rect[3].coerceAtMost(bitmap.height - 1)
        return if (r < l || b < t) null else intArrayOf(l, t, r, b)
    }

    /** Bounds of every region id found in the region bitmap: id to [minX, minY, maxX, maxY]. */
    fun initRegionAreas(w: Int, h: Int, regionBitmap: Bitmap): HashMap<Int, IntArray> {
        val width = minOf(w, regionBitmap.width); val height = minOf(h, regionBitmap.height)
        val pixels = pixelsOf(regionBitmap, 0, 0, width, height)
        val areas = HashMap<Int, IntArray>()
        for (y in 0 until height) for (x in 0 until width) {
            val id = idAt(pixels, y * width + x)
            val a = areas.getOrPut(id) { intArrayOf(x, y, x, y) }
            if (x < a[0]) a[0] = x; if (y < a[1]) a[1] = y
            if (x > a[2]) a[2] = x; if (y > a[3]) a[3] = y
        }
        return areas
    }

    /** The bounds of region b, or all zero when the bitmap has no pixel of it. */
    fun getAreaByNum(areas: HashMap<Int, IntArray>, b: Int): IntArray = areas[b] ?: IntArray(4)

    fun destroyAreaMap(areas: HashMap<Int, IntArray>) = areas.clear()

    /**
     * Paints the pixels of region b inside rect onto the edit bitmap: the colored layer's pixel
     * when fillColor and a colored bitmap are given, else color (0 erases).
     */
    fun fillEditArea2Color(
        color: Int, rect: IntArray, b: Int, w: Int, fillColor: Boolean, colorMode: Int,
        regionBitmap: Bitmap?, editBitmap: Bitmap?, coloredBitmap: Bitmap?
    ) {
        if (regionBitmap == null || editBitmap == null) return
        val r = clamp(rect, regionBitmap) ?: return
        val rw = r[2] - r[0] + 1; val rh = r[3] - r[1] + 1
        val ids = pixelsOf(regionBitmap, r[0], r[1], rw, rh)
        val out = pixelsOf(editBitmap, r[0], r[1], rw, rh)
        val colored = if (fillColor && coloredBitmap != null) pixelsOf(coloredBitmap, r[0], r[1], rw, rh) else null
        for (i in ids.indices) {
            if (idAt(ids, i) != b) continue
            out[i] = colored?.get(i) ?: color
        }
        editBitmap.setPixels(out, 0, rw, r[0], r[1], rw, rh)
    }

    /** Writes into out (rect-sized) the pixels of region b in its fill color, the rest transparent. */
    fun updateRippleBitmap(
        color: Int, rect: IntArray, b: Int, w: Int, regionBitmap: Bitmap?, coloredBitmap: Bitmap?, out: Bitmap
    ) {
        if (regionBitmap == null) return
        val r = clamp(rect, regionBitmap) ?: return
        val rw = minOf(r[2] - r[0] + 1, out.width); val rh = minOf(r[3] - r[1] + 1, out.height)
        val ids = pixelsOf(regionBitmap, r[0], r[1], rw, rh)
        val colored = coloredBitmap?.let { pixelsOf(it, r[0], r[1], rw, rh) }
        val px = IntArray(rw * rh)
        for (i in ids.indices) if (idAt(ids, i) == b) px[i] = colored?.get(i) ?: color
        out.setPixels(px, 0, rw, 0, 0, rw, rh)
    }

    /** Fills the edit bitmap with each region's color in gray, or the colored layer in gray. */
    fun initGrayMode(colorOf: (Int) -> Int, w: Int, h: Int, regionBitmap: Bitmap?, editBitmap: Bitmap?, coloredBitmap: Bitmap?) {
        if (regionBitmap == null || editBitmap == null) return
        val width = minOf(w, regionBitmap.width, editBitmap.width); val height = minOf(h, regionBitmap.height, editBitmap.height)
        val ids = pixelsOf(regionBitmap, 0, 0, width, height)
        val colored = coloredBitmap?.let { pixelsOf(it, 0, 0, width, height) }
        val out = IntArray(width * height) { gray(colored?.get(it) ?: colorOf(idAt(ids, it))) }
        editBitmap.setPixels(out, 0, width, 0, 0, width, height)
    }

    private fun gray(c: Int): Int {
        val l = (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f).toInt()
        // Lightened so that the numbers stay readable over it.
        val v = 255 - (255 - l) / 3
        return Color.argb(Color.alpha(c), v, v, v)
    }
}
