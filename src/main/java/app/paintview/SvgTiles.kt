package app.paintview

import android.graphics.Bitmap
import android.graphics.RectF
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfTile
import com.cyvinex.paintcolor.svg.entity.SvgData

// The tile work of SvgEditView that runs off the main thread; each ends by asking for a redraw.

private fun PdfTile.covers(region: RegionInfo): Boolean = sRect?.let { RectF.intersects(it, region.sRectF) } == true

fun decodeTileInBackground(colorData: SvgData, view: SvgEditView, tile: PdfTile) {
    if (colorData.decoder?.canDecode() == true) tile.bitmap = colorData.decoder?.decodeTile(tile)
    tile.loading = false
    view.postInvalidate()
}

/** Redraws the default tiles and the visible tiles of the current scale (after the edit layer is set up). */
fun updateTilesAsync(
    scaleList: List<Float>, minScaleNum: Float, colorData: SvgData,
    tilesMap: LinkedHashMap<Float, List<PdfTile>>, view: SvgEditView
) {
    val decoder = colorData.decoder ?: return
    scaleList.filter { it == colorData.mDefaultScale || it == minScaleNum }.forEach { scale ->
        tilesMap[scale]?.forEach { tile ->
            if (!decoder.isReleased && (scale == colorData.mDefaultScale || tile.visible)) {
                tile.loading = true
                tile.bitmap = decoder.decodeTile(tile)
                tile.loading = false
            }
        }
    }
    view.postInvalidate()
}

/** Redraws the tiles that hold regions whose block animation starts or stops. */
fun blockAnimatingTiles(data: ColorData, view: SvgEditView, regions: Set<RegionInfo>) {
    val colorData = data as? SvgData ?: return
    val scale = SvgEditView.computePreloadScaleOf(view, view.mCurrentScale, colorData)
    colorData.tilesMap?.forEach { (tileScale, tiles) ->
        tiles.forEach { tile -> tile.regions = ArrayList(regions.filter { tile.covers(it) }) }
        if (tileScale == colorData.mDefaultScale || tileScale == scale) {
            SvgEditView.decodeBlockRegionsOf(view, colorData, tileScale, regions)
        }
    }
    view.postInvalidate()
}

/** Redraws the default tiles under a region that is being filled. */
fun prepareFillTiles(
    tilesMap: LinkedHashMap<Float, List<PdfTile>>, targetScale: Float, view: SvgEditView,
    colorData: SvgData, regionInfo: RegionInfo
) {
    tilesMap[colorData.mDefaultScale]?.forEach { tile ->
        if (tile.covers(regionInfo)) SvgEditView.decodeTileOf(view, tile, colorData, regionInfo, true)
    }
    view.postInvalidate()
}

/** Redraws the sharper tiles under a filled region, one tile at a time under its lock. */
fun fillTilesAsync(
    tilesMap: LinkedHashMap<Float, List<PdfTile>>, colorData: SvgData, view: SvgEditView, regionInfo: RegionInfo
) {
    tilesMap.forEach { (scale, tiles) ->
        if (scale == colorData.mDefaultScale) return@forEach
        tiles.forEach { tile ->
            if (tile.bitmap != null && tile.covers(regionInfo)) {
                val lock = tile.lock
                lock?.lock()
                try {
                    SvgEditView.decodeTileOf(view, tile, colorData, regionInfo, false)
                } finally {
                    lock?.unlock()
                }
            }
        }
    }
    view.postInvalidate()
}

/** Hands the bitmaps of tiles gone off screen back to the pool, or frees them. */
fun recycleBitmaps(bitmaps: List<Bitmap>, colorData: SvgData) {
    val pool = colorData.bitmapPool
    bitmaps.forEach { if (pool != null) pool.put(it) else it.recycle() }
}
