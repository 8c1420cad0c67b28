/*
 * Builds the VideoData that SvgVideoEncoder consumes by painting the source through the wrapped
 * ColorPainter. The video config arrives as VideoConfig and is turned into the model ColorConfig
 * before painting.
 */
package app.paint.svgvideo

import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.svg.entity.SvgData
import app.paint.model.ColorConfig
import paint.color2.ColorPainter
import paint.video.FrameEncoder
import paint.video.config.ColorConfig as VideoConfig
import paint.video.data.VideoData

class SvgVideoLoader (private val loader: ColorPainter) : FrameEncoder(loader) {

    override suspend fun paint(source: ParamsData, config: ColorConfig, mode: PaintMode): ColorData {
        return loader.paint(source, config, mode)
    }

    override suspend fun buildVideoData(
        source: ParamsData,
        mode: PaintMode,
        config: VideoConfig
    ): VideoData {
        // Only cell size, colour mode and line mode carry over. The config keeps mode AUTO, while
        // the separate mode argument goes to paint.
        val configColor=ColorConfig()
        configColor.cellSize=config.colorSize
        configColor.colorMode=config.colorMode
        configColor.lineMode=config.lineMode
        val colorData = paint(source, configColor, mode)
        val videoData = VideoData()
        videoData.colorData = colorData

        // With no coloured regions, the result holds only the colour data. Otherwise the blocks,
        // the size as [w, h] and the colour mode are set, then prepareFrame runs. Each SVG panel's
        // regions are merged after that, and a later panel replaces an earlier entry that has the
        // same key.
        colorData.coloredRegions?.let {

            val coloredBlocks = it.map { it }.toIntArray()
            videoData.colorMode=config.colorMode
            videoData.coloredBlocks = coloredBlocks
            videoData.size = intArrayOf(colorData.w, colorData.h)
            prepareFrame(videoData, config)

            if (colorData is SvgData) {
                colorData.colorPanel?.forEach{ panel->
                    videoData.regions.putAll(panel.regions)
                }
            }
        }
        return videoData
    }
}
