/*
 * Draws a rounded-rectangle shadow, softened by a blur mask filter, by painting it once into a
 * view-sized ARGB_8888 bitmap and copying that bitmap to the canvas on each draw. updateShadow
 * stores the margin, offset, blur radius, corner radius and alpha. onDraw folds those values, the
 * view size and the colour into a string key for the shared cache. A changed parameter or a resize
 * gives a new key and a fresh bitmap, and a view with zero width or height draws nothing.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import java.util.HashMap

// 模糊阴影
class BlurShadowView(context:Context):View(context) {
    companion object{
        /**
         * Shared by every instance, so views whose shadow parameters give the same key reuse one
         * bitmap. A view's detach drops the entry it drew last.
         */
        private val bitmapCache= HashMap<String,Bitmap>()
        private var bitmapPaint= Paint()
    }

    private lateinit var paint:Paint
    private var blurMaskFilter:BlurMaskFilter?=null
    private var blurRadius=0f
    private var offsetX=0f
    private var offsetY = 0f
    private var roundRadius=0f
    private var marginSize = 0f
    private var shadowColor:Int= Color.parseColor("#14000000")
    private var cacheKey:String?=null
    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint().also {
            it.color = shadowColor
            it.isAntiAlias = true
        }
    }

    private fun setBlurRadius(blurRadius: Float) {
        this.blurRadius = blurRadius
        // A blur filter is built only for a positive radius; with zero or less the mask filter is
        // cleared and the rectangle is drawn with hard edges.
        blurMaskFilter= if(blurRadius>0){ BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL) }else{ null }
        paint.maskFilter=blurMaskFilter
    }

    // 更新阴影数据
    fun updateShadow(
        marginSize: Float,
        offsetX: Float,
        offsetY: Float,
        blurRadius: Float,
        roundRadius: Float,
        alphaPercent: Int
    ) {
        this.setBlurRadius(blurRadius)
        this.marginSize = marginSize
        this.offsetX = offsetX
        this.offsetY= offsetY
        // alphaPercent is mapped to 0–255 and written as two hex digits, so 8 gives 20.4,
        // truncated to 20, then "14" and the colour #14000000; padStart keeps small values such as
        // 5 as "05".
        val hex=Integer.toHexString((alphaPercent * 255 / 100.0).toInt()).padStart(2, '0')
        this.shadowColor= Color.parseColor("#"+hex+"000000")
        paint.color=shadowColor
        this.roundRadius = roundRadius
    }

    // 按阴影参数缓存位图，参数相同时复用
    override fun onDraw(canvas: Canvas) {
        val sb=StringBuilder()
        sb.append(marginSize+offsetX).append(marginSize+offsetY).append(width-marginSize+offsetX).append(height-marginSize+offsetY).append(roundRadius).append(shadowColor).append(blurRadius)
        val key=sb.toString()
        cacheKey=key
        // createBitmap needs a positive size, so before layout no bitmap is built and the lookup
        // below finds nothing to draw.
        if(!bitmapCache.containsKey(key) && width >0 && height>0){
            val bitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
            val canvas1=Canvas(bitmap)
            paint.maskFilter=blurMaskFilter
            // The rectangle is inset by marginSize and shifted by the offset; the blur spreads
            // past its edges, so the margin is what keeps the soft edge inside the bitmap.
            canvas1.drawRoundRect(marginSize+offsetX,marginSize+offsetY,width-marginSize+offsetX, height-marginSize+offsetY, roundRadius,roundRadius,paint)
            bitmapCache[key]=bitmap
        }
        val bitmap=bitmapCache[key]
        bitmap?.run {
            canvas.drawBitmap(bitmap,0f,0f, bitmapPaint)
        }
    }

    // Drops the bitmap this view drew last; a view still showing the same shadow builds it again
    // on its next draw.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cacheKey?.let { bitmapCache.remove(it) }
    }

}
