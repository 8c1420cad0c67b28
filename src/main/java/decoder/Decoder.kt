package decoder

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfTile
import pool.BitmapPool

/** Renders the tiles of a picture at their scale. */
abstract class Decoder {
    protected var bitmapPool: BitmapPool? = null

    @Volatile
    var isReleased = false
        protected set

    open fun open() {
        isReleased = false
    }

    fun setPool(pool: BitmapPool?) {
        this.bitmapPool = pool
    }

    fun canDecode(): Boolean = !isReleased

    abstract fun decodeTile(tile: PdfTile): Bitmap?

    fun decodeBitmap(tile: PdfTile): Bitmap? = decodeTile(tile)

    /** Redraws the tile's bitmap after targetRegion changed; a tile without a bitmap is decoded. */
    abstract fun decodeRegion(tile: PdfTile, targetRegion: RegionInfo, defaultScaleTile: Boolean)

    open fun recycle() {
        isReleased = true
    }

    companion object {
        fun grayColorFilter() = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }
}
