/*
 * Turns a stored vector file into the drawable, Picture and scaled origin bitmap of a VectorData.
 * applyOriginFile parses the file, records a picture at viewport size, then replays it into a
 * bitmap scaled to the shared area. It throws when parsing yields nothing and ignores data that is
 * not VectorData.
 */
package render

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Picture
import app.image2.BitmapHelper
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.vector.entity.VectorData
import java.io.File
import paint.operator.PaintOperator
import paintcolor.loader.ColorDataLoader
import vector.VectorDrawable2
import vector.VectorLoader as VectorGraphicParser

class VectorLoader : ColorDataLoader() {
    /**
     * File name and suffix this loader reports to ColorDataLoader.
     */
    override val originFileName: String = "v"

    override val originFileSuffix: String = "vector"

    override fun applyOriginFile(originFile : File?, colorData: PdfBaseData) {
        if (colorData is VectorData) {
            val vectorDrawableCompat : VectorDrawable2? = VectorGraphicParser.load(originFile)
            if (vectorDrawableCompat != null) {
                colorData.vector = vectorDrawableCompat

                // fall back to the intrinsic size when no viewport size is given
                var svgW = vectorDrawableCompat.viewportWidth;
                if (svgW == 0) {
                    svgW = vectorDrawableCompat.width
                }
                var svgH = vectorDrawableCompat.viewportHeight
                if (svgH == 0) {
                    svgH = vectorDrawableCompat.height
                }

                colorData.mOriginWidth = svgW.toFloat();
                colorData.mOriginHeight = svgH.toFloat();
                val picture = Picture()
                // Records the drawable once into a Picture clipped to the viewport, so it can be
                // replayed at any scale.
                val canvas = picture.beginRecording(svgW, svgH)
                canvas.clipRect(0, 0, svgW, svgH)
                vectorDrawableCompat.draw(canvas, Matrix())
                picture.endRecording()
                colorData.picture = picture

                // fit the shared area, enlarge by 1.5, never above the original size
                val screen = PaintOperator
                // For example, shared 1080×1920 with origin 2000×2000 gives min(0.54, 0.96) × 1.5
                // = 0.81, a 1620×1620 bitmap; a 500×500 origin gives 3.24, which is capped to 1.
                val scale : Float =
                    ((screen.sharedWidth / colorData.mOriginWidth).coerceAtMost(screen.sharedHeight / colorData.mOriginHeight) * 1.5f).coerceAtMost(1f);
                val bitmap =
                    BitmapHelper.createArgbBitmap((colorData.mOriginWidth * scale).toInt(), (colorData.mOriginHeight * scale).toInt())
                val canvas1 = Canvas(bitmap)
                val m = Matrix()
                m.postScale(scale, scale)
                canvas1.setMatrix(m)
                picture.draw(canvas1)
                // Stored with the bitmap; the scale relates bitmap pixels to mOriginWidth and
                // mOriginHeight.
                colorData.originBitmapScale = scale
                colorData.originBitmap = bitmap

                if (bitmap == null) {
                    throw RuntimeException(ColorInitError.PARSE_VECTOR_ERROR.MSG)
                }

            } else {
                // A file that parses to nothing aborts loading with the parse-vector error
                // message.
                throw RuntimeException(ColorInitError.PARSE_VECTOR_ERROR.MSG)
            }
        }
    }

    companion object
}
