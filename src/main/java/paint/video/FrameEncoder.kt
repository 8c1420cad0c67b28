/*
 * Loads coloring parameters into VideoData and attaches a frame bitmap sized to that data. create
 * picks the SVG loader for PaintMode.SVG and the PDF loader for any other mode, each wrapping a
 * painter from PainterFactory for the same mode. prepareFrame relies on the size the VideoData
 * already carries.
 */
package paint.video

import app.image2.BitmapHelper
import app.paint.PainterFactory
import app.paint.pdfvideo.PdfVideoLoader
import app.paint.svgvideo.SvgVideoLoader
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ParamsData
import paint.color2.ColorPainter
import paint.video.config.ColorConfig
import paint.video.data.VideoData

abstract class FrameEncoder(private  val loader: ColorPainter): ColorPainter {
    companion object {
        fun create(paintMode: PaintMode): FrameEncoder {
            return if (paintMode == PaintMode.SVG) {
                SvgVideoLoader(PainterFactory.createPainter(paintMode))
            } else {
                PdfVideoLoader(PainterFactory.createPainter(paintMode))
            }
        }
    }

    abstract suspend fun buildVideoData(paramsData: ParamsData, paintMode: PaintMode, config: ColorConfig): VideoData

    fun prepareFrame(videoData: VideoData, config: ColorConfig) {
        // Runs before config.bitmap is read, so the check below sees the bitmap as prepare leaves
        // it.
        config.prepare()
        val frameBitmap = config.bitmap
        if (frameBitmap != null) {
            val dimensions = videoData.size
            // Index 0 is width and 1 is height; with no size both become 0. A 1080x1920 bitmap
            // against size [720, 1280] is scaled to 720x1280, and an equal size passes the bitmap
            // through as is.
            val width = dimensions?.get(0) ?: 0
            val height = dimensions?.get(1) ?: 0
            if (frameBitmap.width != width || frameBitmap.height != height) {
                videoData.setBitmap(BitmapHelper.scaleBitmap(config.bitmap, width, height))
            } else {
                videoData.setBitmap(config.bitmap)
            }
        }
    }
}
