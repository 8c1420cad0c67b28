/*
 * Writes VideoData out as a video: create picks the SVG encoder for PaintMode.SVG and the PDF
 * adapter otherwise. VideoGenerator calls encodeVideo, then encodeFrame once per frame, then
 * onDestroy.
 */
package paint.video

import app.paint.pdfvideo.PdfVideoEncoderAdapter
import app.paint.svgvideo.SvgVideoEncoder
import com.cyvinex.paintcolor.config.PaintMode
import paint.video.data.VideoData

interface FrameRenderer {
    companion object {
        fun create(paintMode: PaintMode): FrameRenderer {
            return if (paintMode == PaintMode.SVG) {
                SvgVideoEncoder()
            } else {
                PdfVideoEncoderAdapter()
            }
        }
    }

    fun encodeVideo(data: VideoData, outPath: String): Pair<Int, Boolean>?

    suspend fun encodeFrame(data: VideoData, currFrameIndex: Int): Int

    fun onDestroy()
}
