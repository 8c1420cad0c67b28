/*
 * Builds the VideoData for a coloring session. It copies cell size, color mode and line mode into
 * a paint config, paints the source through the given ColorPainter, and stores the result. When
 * the result has colored regions, they are flattened into an int array whose layout depends on
 * whether a colored bitmap exists. The width and height are recorded, and the base FrameEncoder
 * then prepares the frames.
 */
package app.paint.pdfvideo

import android.util.ArrayMap
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import paint.color2.ColorPainter
import app.paint.model.ColorConfig as PaintConfig
import paint.video.FrameEncoder
import paint.video.config.ColorConfig
import paint.video.data.VideoData

class PdfVideoLoader(private val loader: ColorPainter): FrameEncoder(loader){
    override suspend fun buildVideoData(paramsData: ParamsData, paintMode: PaintMode, config: ColorConfig): VideoData {
        val cfg = PaintConfig()
        cfg.cellSize = config.colorSize
        cfg.colorMode = config.colorMode
        cfg.lineMode = config.lineMode
        val res = paint(paramsData, cfg, paintMode)
        val data = VideoData()
        data.colorData = res
        // When coloredRegions is null, only colorData is set: regionIds, size and colorMode stay
        // unset and prepareFrame is not called.
        res.coloredRegions?.let { regionIds ->
            val n = regionIds.size
            // With a colored bitmap there is one int per region id; without it there are id/color
            // pairs. Example: regions [7, 3] with panel colors 7→5 and 3→9 give [7, 5, 3, 9].
            val idPairs = if (res.coloredBitmap != null) IntArray(n) else IntArray(n * 2)
            // Maps each region id to its panel's color, with a null color stored as 0. If an id
            // appears in several panels, the later panel overwrites it.
            val idMap = if (res.coloredBitmap != null) null else ArrayMap<Int, Int>().also {
                res.colorPanel?.forEach { panel ->
                    panel.regions.keys.forEach { id ->
                        it[id] = panel.color ?: 0
                    }
                }
            }
            for (i in 0 until n) {
                val regionId = regionIds[i]
                if (idMap != null) {
                    val j = i * 2
                    idPairs[j] = regionId
                    // A region id absent from every panel gets color 0.
                    idPairs[j + 1] = idMap[regionId] ?: 0
                }
                else
                    idPairs[i] = regionId
            }
            data.regionIds = idPairs
            data.colorData?.let { colorData1 ->
                data.size = intArrayOf(colorData1.w, colorData1.h)
            }
            // regionIds and size must be set before prepareFrame; colorMode is assigned only after
            // it.
            super.prepareFrame(data, config)
            data.colorMode = config.colorMode
        }
        return data
    }

    /**
     * Painting is delegated to the ColorPainter passed to the constructor.
     */
    override suspend fun paint(source: ParamsData, config: PaintConfig, mode: PaintMode): ColorData {
        return loader.paint(source, config, mode)
    }
}
