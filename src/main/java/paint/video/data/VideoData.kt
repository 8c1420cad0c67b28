package paint.video.data

import android.graphics.Bitmap
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.svg.entity.SvgData

/** What the frame renderers encode: the loaded picture, its fill order and the frame size. */
class VideoData {
    var colorData: ColorData? = null
    /** SVG: region ids in fill order. */
    var coloredBlocks: IntArray? = null
    /** PDF: region ids, or (id, colour) pairs when the picture has no coloured bitmap. */
    var regionIds: IntArray? = null
    val frameIndexes: IntArray? get() = coloredBlocks ?: regionIds
    var frameTimes: IntArray? = null
    var frameRate = 30
    var size: IntArray? = null
    var scale = 1f
    var colorMode: ColorMode = ColorMode.NORMAL
    val regions = HashMap<Int, RegionInfo>()
    var logo: Bitmap? = null
        private set

    fun setBitmap(bitmap: Bitmap?) { logo = bitmap }

    /** Back to the blank picture before the first frame; the SVG frame bitmap is made on first use. */
    fun reset() {
        val data = colorData as? SvgData ?: return
        if (data.mInBitmap?.isRecycled != false && data.w > 0 && data.h > 0) {
            data.mInBitmap = Bitmap.createBitmap(data.w, data.h, Bitmap.Config.ARGB_8888)
        }
        data.resetLineBitmap(data.mInBitmap)
    }

    fun recycle() {
        logo?.recycle()
        logo = null
        colorData?.release()
    }
}
