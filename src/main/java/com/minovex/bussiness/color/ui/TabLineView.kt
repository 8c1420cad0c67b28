/*
 * Paints a filled vector shape scaled to the view's bounds, in the skin's main text colour until
 * setColor changes it. The size arrives through onSizeChanged, and the first onDraw parses and
 * scales the path from that size and caches it. The view must therefore be measured before it
 * draws, and later resizes keep the first path.
 */
package com.minovex.bussiness.color.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.PathParser
import app.res.ColorResources
import skin2.SkinHelper

class TabLineView(
    context: Context,
    attrs: AttributeSet?
): View(context, attrs) {
    
    companion object {
        private fun createPaint(): Paint {
            return Paint().apply {
                this.isAntiAlias = true
                this.style = Paint.Style.FILL
                // The colour is read from SkinHelper once, when the lazy paint is first needed.
                this.color = SkinHelper.getInstance().getSourceColor(ColorResources.text_main_01)
            }
        }
        
        // scales the 20x4 path data to the current view size
        private fun TabLineView.createPath(): Path {
            val path = PathParser.createPathFromPathData(pathData)
            // Path units span 20 wide and 4 high, so a 60 by 12 view scales by 3 on both axes.
            val scaleX = viewWidth / 20f
            val scaleY = viewHeight / 4f
            val matrix = Matrix()
            matrix.postScale(scaleX, scaleY)
            path.transform(matrix)
            return path
        }
        
        private fun createPathData(): String {
            return "M7.461,3.0224C10.7978,3.4014 14.9994,4.2808 18.1063,2.9562C20,2.1489 20,0.495 20,0.495C20,0.495 19.4211,1.1069 17.5,1.2674C16.1122,1.3834 14.5527,1.2063 12.539,0.9776C9.2022,0.5986 5.0006,-0.2808 1.8937,1.0438C0,1.8512 0,3.505 0,3.505C0,3.505 0.5789,2.8931 2.5,2.7326C3.8878,2.6166 5.4473,2.7937 7.461,3.0224Z"
        }
    }
    
    //region path
    
    private val paint: Paint by lazy { createPaint() }
    private val pathData: String by lazy { createPathData() }
    private val path: Path by lazy { createPath() }
    
    //endregion
    
    //region desc
    
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    
    //endregion
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // These fields matter only until the path is first built, since the cached path never
        // reads them again.
        this.viewWidth = w.toFloat()
        this.viewHeight = h.toFloat()
    }
    
    fun setColor(@ColorInt color: Int) {
        this.paint.color = color
        // A redraw is requested because the new colour shows only on the next onDraw.
        invalidate()
    }
}
