/*
 * Turns the SVG colouring state held in a VideoData into video through NVideoEncoder. encodeFrame
 * draws one block's region into the SVG bitmap and appends that bitmap as a frame. encodeVideo
 * prepares the encoder, then starts it with the coloured blocks, the frame size and a grey flag,
 * and finishes by writing to outPath.
 */
package app.paint.svgvideo

import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import com.cyvinex.paintcolor.video.NVideoEncoder
import paint.video.FrameRenderer
import paint.video.data.VideoData

class SvgVideoEncoder : FrameRenderer {
    /**
     * The encoder is fetched on first access, so onDestroy also fetches it if nothing was encoded
     * before.
     */
    private val encoderLazy = lazy {
        NVideoEncoder.getInstance()
    }

    private val encoder: NVideoEncoder get() = encoderLazy.value

    override suspend fun encodeFrame(videoData: VideoData, block: Int): Int {
        val data = videoData.colorData
        if(data !is SvgData) throw RuntimeException("video type error")

        val bitmap = data.mInBitmap
        // A missing or recycled bitmap returns -1 instead of adding a frame. A block with no
        // region still adds the bitmap unchanged.
        if (bitmap == null || bitmap.isRecycled) return -1
        val region = videoData.regions[block]
        if (region != null)
            data.updateFrameByBlock(region as SvgRegionInfo)
        return encoder.addFrame(data.mInBitmap)
    }

    override fun encodeVideo(videoData: VideoData, outPath: String): Pair<Int, Boolean>? {
        if (videoData.colorData is SvgData) {
            encoder.prepare()
            val coloredBlocks = videoData.coloredBlocks
            val size = videoData.size
            videoData.reset()
            videoData.reset()
            val frameCount = encoder.start(
                coloredBlocks,
                size,
                null,
                null,
                videoData.scale,
                videoData.colorMode == ColorMode.GRAY
            )
            // The result pairs the frame count returned by start with the finish flag.
            val flg = encoder.finish(videoData.coloredBlocks, outPath)
            return Pair(frameCount, flg)
        }
        return null
    }

    override fun onDestroy() {
        encoder.release()
    }


}
