/*
 * Loads a picture description from JSON into SvgData, turns each region's path data into an
 * Android Path on background coroutines, and then groups regions by palette color. loadRegion
 * drives the flow. It parses the JSON, splits the region list into chunks for parsePaths, and
 * waits for every chunk to finish. It then resets the region lists, and only after that runs
 * parseColors, which fills allRegions and colorPanel.
 */
package app.paint2

import androidx.core.graphics.PathParser
import androidx.core.graphics.toColorInt
import com.cyvinex.color.crypt.DataLib
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import com.google.gson.Gson
import app.image2.FileTextReader
import logging.Logger2
import paintcolor.loader.PlansInfoLoader
import paintcolor.parser.ColorMapParser
import java.io.File
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

object SvgDataParser {

    /**
     * Makes one task per chunk, so the task count can exceed taskNum: 10 regions with taskNum 3
     * give a chunk size of 3 and four chunks of 3, 3, 3 and 1.
     */
    private fun createParseTasks(data: List<SvgRegionInfo>, taskNum: Int): List<suspend () -> Unit> {
        val tasks = mutableListOf<suspend () -> Unit>()
        // chunk size must stay positive even when there are fewer regions than tasks
        val taskSize = (data.size / taskNum.coerceAtLeast(1)).coerceAtLeast(1)
        data.chunked(taskSize).forEach {
            tasks.add { parsePaths(it) }
        }
        return tasks
    }

    /**
     * Each co entry is either "color|blocks" or "color|subColor|blocks", where blocks is a comma
     * list of indices into re. In the two-part form the sub color is looked up in the plan's
     * subcolor map by color. For example, "#FF0000|3,5" puts regions 3 and 5 into one panel entry
     * and resets their fill state.
     */
    private fun parseColors(regions: SvgData?, detailFile: File) {
        if (regions == null) return
        val planList = PlansInfoLoader.loadPlans(detailFile)
        val subColorMap = ColorMapParser.parseMap(planList?.subcolor)

        val colorOfBlocks = arrayListOf<ColorOfPanel>()
        regions.co?.forEach {
            val parts = it?.split("|")
            val colorOfBlock = ColorOfPanel()
            if (parts != null) {
                var blocksOfColor: String = ""
                // If toColorInt rejects a color, the error is printed and the entry keeps its
                // default color.
                try {
                    if (parts.size == 2) {
                        colorOfBlock.color = parts[0].toColorInt()
                        blocksOfColor = parts[1]
                        colorOfBlock.subColor = subColorMap[colorOfBlock.color]
                    } else if (parts.size == 3) {
                        colorOfBlock.color = parts[0].toColorInt()
                        colorOfBlock.subColor = parts[1].toColorInt()
                        blocksOfColor = parts[2]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val blocks = blocksOfColor.split(",")
                // One bad index, or a missing re, ends the loop for this entry, so later blocks in
                // the same list are skipped; the entry is still added to the panel.
                try {
                    blocks.forEach {
                        val block = regions.re!![it.toInt()]
                        // Only regions with c set join the panel and allRegions; the others are
                        // left untouched.
                        if (block.c != null) {
                            block.filling = false
                            block.filled = false
                            block.color = colorOfBlock.color
                            block.selected = false
                            // Keyed by b, so of two blocks with the same b, only the last one is
                            // kept.
                            colorOfBlock.regions[block.b] = block
                            regions.allRegions.add(block)
                        }
                    }
                } catch (e: Exception) {
                    Logger2.log("[parseColorOfBlock] blocks error")
                }
            }
            colorOfBlocks.add(colorOfBlock)
        }
        regions.colorPanel = colorOfBlocks
    }

    /**
     * Replaces each region's path string p with a Path and clears p, so a later pass skips regions
     * that are already built. Chunks run concurrently, but each touches only its own regions.
     */
    private fun parsePaths(regions: List<SvgRegionInfo>) {
        val start = System.currentTimeMillis()
        Logger2.log("parsePath_start", "size: ${regions.size}")
        // A failure skips only that region; the rest of the chunk still gets its path.
        regions.forEach { region ->
            runCatching {
                region.p?.let {
                    if (region.co != null) {
                        // A color from co is applied only to regions that still have path data.
                        region.color = region.co!!.toColorInt()
                    }
                    region.path = PathParser.createPathFromPathData(it)
                    region.p = null
                }
            }.onFailure { e ->
                Logger2.log("parsePath_error", "${e.message}")
            }
        }
        Logger2.log("parsePath_end", "size: ${regions.size} time: ${System.currentTimeMillis() - start}")
    }

    suspend fun loadRegion(
        file: File,
        detailFile: File,
    ): SvgData? {
        var svgData: SvgData? = null
        // Tries the decrypted form first; on any exception it rereads the file as plain text. A
        // missing file, or two failed parses, yields null.
        if (file.exists()) {
            try {
                val decryptedData = DataLib.decryptFile(file.absolutePath)
                val json = decryptedData?.let { String(it, StandardCharsets.UTF_8) }
                svgData = Gson().fromJson(json, SvgData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // retry同步实现
                try {
                    val json = FileTextReader.read(file)
                    svgData = Gson().fromJson(json, SvgData::class.java)
                } catch (ignored: Exception) {

                }
            }
        }
        if (svgData == null) return null

        svgData.paintMode = PaintMode.SVG
        // A file without a region list yields null rather than empty data.
        val regions = svgData.re ?: return null

        // coroutineScope returns only after every launched chunk finishes, so all paths exist
        // before the lists are rebuilt and parseColors runs.
        coroutineScope {
            createParseTasks(regions, 3).map {
                launch(Dispatchers.Default) { it() }
            }.joinAll()
        }
        svgData.mRegionAnimList = arrayListOf()
        //加载数据
        svgData.allRegions = arrayListOf()
        svgData.filledRegions = arrayListOf()
        svgData.selectRegions = arrayListOf()
        svgData.notFilledRegions = arrayListOf()
        svgData.showRegions = arrayListOf()
        svgData.coloredRegions = arrayListOf()
        svgData.colorPanel = arrayListOf()

        // Must follow the reset above, because parseColors appends to allRegions and replaces
        // colorPanel. It also overwrites the color parsePaths set for the listed blocks.
        parseColors(svgData, detailFile)

        return svgData
    }
}
