/*
 * Declares the events a painting view reports to its handler: raw touch points, canvas transforms,
 * progress changes, point clicks, number and color choices, reset, undo and redo, and per-region
 * progress, completion and fill details.
 */
package paint.operator

import android.graphics.Point
import com.cyvinex.paintcolor.config.TransformAction
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.view.CanvasInfo

interface PaintListener {
    fun onTouchDown(x: Float, y: Float): Boolean
    fun onTouchMove(x: Float, y: Float)
    fun onTouchUp()
    /**
     * The action may be null, so implementers must still accept the canvas info without one.
     */
    fun onTransform(action: TransformAction?, canvasInfo: CanvasInfo)
    fun onProgressChanged(progress: Float)
    fun onPointClicked(x: Int, y: Int)
    /**
     * A null num is allowed, so handlers must cope with no number being given.
     */
    fun onColorSelected(num: Int?)
    fun onReset()
    fun onUndo()
    fun onRedo()
    fun onNumSelected(num: Int)
    fun onRegionComplete(regionInfo: RegionInfo, progress: Int, totalCount: Int)
    fun onRegionProgress(regionInfo: RegionInfo, progress: Int, totalCount: Int)
    fun onRegionFill(regionInfo: RegionInfo, filledCount: Int, regionCount: Int, enterTime: Long, fillPoint: Point, searchPoint: Point)
}
