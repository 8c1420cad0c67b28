package paintcolor.parser

import androidx.core.graphics.toColorInt
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.pdf.entity.PdfRegionInfo
import com.cyvinex.paintcolor.svg.entity.Center

/**
 * The text fields of the plans file ("de"). Entries are separated by ';':
 * subcolor "#color|#subColor", center "b,x,y,s" (a region's number point and size),
 * a plan "#color|b1,b2,..." (one colour of the panel and its regions).
 */
object ColorMapParser {

    private fun entries(text: String?) = text?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    /** Sub colour by colour; bad entries are skipped. */
    fun parseMap(subcolor: String?): Map<Int?, Int> = entries(subcolor).mapNotNull {
        val parts = it.split('|')
        runCatching { parts[0].toColorInt() to parts[1].toColorInt() }.getOrNull()
    }.toMap()

    fun parseSubColor(subcolor: String?): Map<Int?, Int> = parseMap(subcolor)

    /** Centre by region; x and y are divided by scale, s by its square. */
    fun parseCenters(center: String?, scale: Float): Map<Int?, Center> = entries(center).mapNotNull {
        val v = it.split(',')
        runCatching {
            v[0].trim().toInt() to Center(v[1].toFloat() / scale, v[2].toFloat() / scale, v[3].toFloat() / (scale * scale))
        }.getOrNull()
    }.toMap()

    /** The panel of a plan; each region stands as a bare PdfRegionInfo until the loader fills it in. */
    fun parseColorPanel(plan: String): ArrayList<ColorOfPanel> {
        val panel = ArrayList<ColorOfPanel>()
        entries(plan).forEach { entry ->
            val parts = entry.split('|')
            val colorOfPanel = ColorOfPanel(runCatching { parts[0].toColorInt() }.getOrNull())
            parts.getOrNull(1)?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.forEach { b ->
                colorOfPanel.regions[b] = PdfRegionInfo(panel.size, b, null)
            }
            panel.add(colorOfPanel)
        }
        return panel
    }
}
