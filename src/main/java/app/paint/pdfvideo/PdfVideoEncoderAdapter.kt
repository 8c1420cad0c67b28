/*
 * Renders a PDF coloring session to a video file through one lazily fetched encoder instance.
 * encodeVideo resets the encoder, feeds it the region and origin bitmaps (plus the colored bitmap
 * when there is one) with the frame indexes, frame times, frame rate and a gray flag, then saves
 * to the output path. The returned pair holds the encode result code and the save result. Null
 * means the color data was not PdfBaseData or a needed bitmap was null or recycled. onDestroy
 * releases the encoder.
 */
package app.paint.pdfvideo

import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.video.NVideoEncoder
import paint.video.FrameRenderer
import paint.video.data.VideoData

class PdfVideoEncoderAdapter : FrameRenderer {
    /**
     * The instance is obtained on first use of encoderVal, not at construction.
     */
    private val encoder = lazy { NVideoEncoder.getInstance() }
    private val encoderVal get() = encoder.value
    /**
     * videoData and block are ignored; the call goes straight to the encoder.
     */
    override suspend fun encodeFrame(videoData: VideoData, block: Int) = encoderVal.encodeFrame()

    override fun encodeVideo(videoData: VideoData, outPath: String): Pair<Int, Boolean>? {
        val colorData = videoData.colorData
        if (colorData is PdfBaseData) {
            // Reset runs before either encode path, so every encode starts from the encoder's
            // reset state.
            encoderVal.reset()
            // Placeholder only: each branch below either assigns res or returns null before
            // saveVideo is reached.
            var res = Int.MIN_VALUE
            // A colored bitmap selects the three-bitmap encodeWithColored path; without one, the
            // two-bitmap encode path is used.
            if (colorData.coloredBitmap != null) {
                if (colorData.regionBitmap != null && !colorData.regionBitmap!!.isRecycled) {
                    if (colorData.originBitmap!= null && !colorData.originBitmap!!.isRecycled) {
                        if (colorData.coloredBitmap != null && !colorData.coloredBitmap!!.isRecycled) {
                            // The gray flag is true only for ColorMode.GRAY; the two nulls fill
                            // the same argument slots in both encode calls.
                            res = encoderVal.encodeWithColored(colorData.regionBitmap!!, colorData.originBitmap!!, colorData.coloredBitmap!!, videoData.frameIndexes, videoData.frameTimes, null, null, videoData.frameRate, videoData.colorMode == ColorMode.GRAY)
                        }
                        else
                            return null
                    }
                    else
                        return null
                }
                else
                    return null
            } else {
                if (colorData.regionBitmap != null && !colorData.regionBitmap!!.isRecycled) {
                    if (colorData.originBitmap!= null && !colorData.originBitmap!!.isRecycled) {
                        res = encoderVal.encode(colorData.regionBitmap!!, colorData.originBitmap!!, videoData.frameIndexes, videoData.frameTimes, null, null, videoData.frameRate, videoData.colorMode == ColorMode.GRAY)
                    }
                    else
                        return null
                }
                else
                    return null
            }
            // Saving runs after whichever encode path ran, and its Boolean becomes the pair's
            // second value.
            val res2 = encoderVal.saveVideo(videoData.frameIndexes, outPath)
            return Pair(res, res2)
        }
        else
            return null
    }

    override fun onDestroy() {
        encoderVal.release()
    }
}
