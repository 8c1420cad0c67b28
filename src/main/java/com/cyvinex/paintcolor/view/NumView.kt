/*
 * Draws the number label of each unfilled region over a paint-by-number canvas, sizing each label
 * from the region's size and the current zoom. After a size change, initNumSize measures every
 * label on a background thread and stores a per-region maximum text size. updateTextSizes then
 * scales that maximum by mCurrentScale/maxScale and decides whether the label is shown. onDraw
 * maps each region center through the matrix and skips labels outside the view plus a margin.
 * maxScale is computed once by ensureMaxScale and shared by all of these steps, and zoom updates
 * rerun the sizing and the off-screen limits.
 */
package com.cyvinex.paintcolor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextPaint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.image2.DeviceUtils
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2

//涂色图上的数字View
open class NumView(
    context: Context, sWidth: Float, sHeight: Float,
) : PaintView(
    context,
    sWidth,
    sHeight,
    ViewTag.NUM
) {

    /**
     * Used only when isDrawTestRect is on, to shade each region's extent behind its number.
     */
    private val mTestPaint: Paint by lazy {
        Paint().apply {
            color = Color.GRAY
        }
    }


    //数字画笔
    open val mTextPaint: TextPaint by lazy {
        TextPaint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            color = Color.BLACK
            //自定义字体
            mUiConfig.numTypeface()?.let {
                typeface = it
            }
        }
    }

    //debug数字画笔
    open val mDebugTextPaint: TextPaint by lazy {
        TextPaint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
            textSize = 12 * mDensity
            color = Color.BLACK
        }
    }

    /**
     * Device-class config value in dp, converted with mDensity and multiplied by
     * PaintCanvasView.getScaleFactor().
     */
    open val mMaxTextSize: Float by lazy {
        (if (DeviceUtils.helper.isPad(context)) mDensity * mUiConfig.padMaxTextSize() else mDensity * mUiConfig.phoneMaxTextSize()) * PaintCanvasView.getScaleFactor()
    }


    //居中后最大放大倍数
    open val mCenterScale: Float by lazy {
        if (DeviceUtils.helper.isPad(context)) mUiConfig.padCenterScale() else mUiConfig.phoneCenterScale()
    }


    //最大值正常显示时的临界最小值
    open val mLimitTextSize: Float by lazy {
        if (DeviceUtils.helper.isPad(context)) mDensity * mUiConfig.padLimitTextSize() else mDensity * mUiConfig.phoneLimitTextSize()
    }


    //数字显示的最小大小
    open val mMinTextSizeForSmallest0: Float by lazy {
        6 * mDensity
    }


    /**
     * Floor for regions whose scale value is from 0.8 up to but not including 1; below 0.8 the 6dp
     * floor applies.
     */
    open val mMinTextSizeForSmallest1: Float by lazy {
        9 * mDensity
    }

    //区域较大时数字显示的最小大小
    open var minMaxScaleTextSize: Float = mUiConfig.minMaxScaleTextSize() * mDensity


    //初次加载完成时的最大放大倍数
    open var maxScale = 0f


    //数字不显示的限制
    open var horizontalLimit: Float = width.toFloat()

    //数字不显示的限制
    open var verticalLimit: Float = height.toFloat()

    //临时变量，减少内存申请
    open val tempDstXY = FloatArray(2)

    //更新数字不显示的限制
    private fun updateScaleLimits(){
        // The margin is half the max text size at the current zoom, so labels hanging past the
        // right or bottom edge still draw. Example: mMaxTextSize 40 with mCurrentScale equal to
        // maxScale gives a margin of 20, so width 1080 gives horizontalLimit 1100.
        val textSize = mMaxTextSize / 2 * mCurrentScale / maxScale
         horizontalLimit =   width + textSize
         verticalLimit = height + textSize
    }


    /**
     * 0f marks the value as unset, so computeMaxScale0 runs once and later calls keep the result.
     */
    open fun ensureMaxScale() {
        if (maxScale == 0f) {
            maxScale = computeMaxScale0()
        }
    }


    //计算数字大小
    open fun updateTextSizes() {
        // maxScale is the divisor below, so it must be set first.
        ensureMaxScale()
        //计算textSize
        val numScale = (mColorData?.numScale ?: 1f).coerceAtLeast(1f)
        // Only regions that are not filling, have a center and already have a textMaxSize from
        // initNumSize are resized; the rest keep their previous size and drawNum.
        mColorData?.notFilledRegions?.forEach { regionInfo ->
            if (regionInfo.filling != true && regionInfo.c != null && regionInfo.textMaxSize > 0f) {
                // Example: textMaxSize 30 with mCurrentScale at half of maxScale gives 15.
                regionInfo.txtSize = regionInfo.textMaxSize * mCurrentScale / maxScale
                //在变小到一定程度后，就不再显示数字了
                if (mCurrentScale < 0.95 * maxScale && regionInfo.txtSize < mLimitTextSize) {
                    regionInfo.drawNum = false
                } else {//最小就显示到这个值了
                    // The floor depends on s times numScale squared. Example: s 0.5 and numScale 1
                    // give 0.5, so the floor is 6dp.
                    val scale = regionInfo.c!!.s * numScale * numScale
                    regionInfo.txtSize = regionInfo.txtSize.coerceAtLeast(   if (scale < 0.8f) {
                        mMinTextSizeForSmallest0
                    } else {
                        if (scale < 1f) mMinTextSizeForSmallest1 else minMaxScaleTextSize
                    })
                    val scale2 =   (scale *  numScale)
                    // Uses s times numScale cubed, and multiplies after the clamp, so the result
                    // can exceed the floor.
                    if (scale2 < 6 && scale2 > 1 && regionInfo.factor > 1 ) {
                        regionInfo.txtSize *=  regionInfo.factor
                    }
                    regionInfo.drawNum = true
                }

            }
        }
    }

    //初始化数字大小
    open fun initNumSize() {
        //初始化textSize
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            // Measuring runs on the Default dispatcher; updateTextSizes and invalidate run after
            // it returns, back on lifecycleScope's dispatcher. If the context is not a
            // LifecycleOwner, nothing is computed.
            withContext(Dispatchers.Default){
                ensureMaxScale()
                //在后台线程统一计算textSize
                val numScale = (mColorData?.numScale ?: 1f).coerceAtLeast(1f)

                // Iterates over a copy of the list taken at this point.
                val notFilledRegions = ArrayList<RegionInfo>()
                mColorData?.notFilledRegions?.let {
                    notFilledRegions.addAll(it)
                }

                // Uses a local paint rather than mTextPaint, so no shared paint is changed on the
                // background thread.
                val tempPaint = TextPaint().apply {
                    textAlign = Paint.Align.CENTER
                    isAntiAlias = true
                }

                // Available width is 2·s·maxScale·mCenterScale·numScale, truncated to Int; regions
                // without a center are skipped and keep their old label text.
                notFilledRegions.forEach { regionInfo ->
                    val regionWith = regionInfo.c?.s?.let {
                        ((2 * it * maxScale * mCenterScale * numScale).toInt())
                    } ?: return@forEach
                    // Labels are 1-based: n 0 shows "1".
                    regionInfo.txt = (1 + regionInfo.n).toString()
                    tempPaint.textSize = mMaxTextSize
                    val numWidth = tempPaint.measureText(regionInfo.txt)
                    val numHeight = -tempPaint.ascent() + tempPaint.descent()
                    regionInfo.initTextBoundsFactor(tempPaint,numHeight)
                    // Uses the larger of glyph width and line height at full size, and shrinks in
                    // proportion if that does not fit. Example: max 40, extent 50, region 25 gives
                    // 20.
                    val maxWidth = numHeight.coerceAtLeast(numWidth)
                    if (maxWidth <= regionWith) {//如果比region小，就用默认的textSize
                        regionInfo.textMaxSize = mMaxTextSize
                    } else {
                        regionInfo.textMaxSize = mMaxTextSize * regionWith / maxWidth
                    }
                }
            }
            updateTextSizes()
            invalidate()
        }
    }





    //绘制区域数字
    open fun drawRegionNum(
        canvas: Canvas,
        regionInfo: RegionInfo,
        maxScale: Float,
        mMatrix: Matrix?
    ) {
        // Maps the center from image to screen coordinates; with a null matrix the raw coordinates
        // are used.
        tempDstXY[0] = regionInfo.c!!.x
        tempDstXY[1] = regionInfo.c!!.y
        mMatrix?.mapPoints(tempDstXY)

        // Culls labels whose center lies more than txtSize left of or above the view, or beyond
        // the right and bottom limits.
        if (tempDstXY[0] < -regionInfo.txtSize   || tempDstXY[0] >  horizontalLimit ||
            tempDstXY[1] <  -regionInfo.txtSize ||
            tempDstXY[1] > verticalLimit
        ) {
            return
        }

        // Square of half-side s·mCurrentScale around the mapped center.
        if (mUiConfig.isDrawTestRect()) {//调试时绘制区域范围
            val size = regionInfo.c!!.s * mCurrentScale
            mTestPaint.color = Color.GRAY
            canvas.drawRect(
                tempDstXY[0] - size, tempDstXY[1] - size,
                tempDstXY[0] + size, tempDstXY[1] + size,
                mTestPaint
            )
        }
        mTextPaint.apply {
            textSize = regionInfo.txtSize


        }

        val fontMetrics = mTextPaint.fontMetrics
        // Ascent is negative, so this offset puts the glyphs' vertical center on the point.
        // Example: ascent −30 and descent 8 give 11.
        val baseline =  -(fontMetrics.descent + fontMetrics.ascent) / 2

        regionInfo.txt?.let {
            canvas.drawText(
                it,
                tempDstXY[0],
                tempDstXY[1] +  baseline,
                mTextPaint
            )
        }

    }


    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        ensureMaxScale()
        // updateScaleLimits sets the limit to width plus a margin, so a value below width means
        // the limits were never computed for this width, such as the value taken from width at
        // construction.
        if (horizontalLimit < width){
            updateScaleLimits()
        }
        colorData?.notFilledRegions?.forEach {
            if (it.filling != true && it.drawNum) {//只绘制数字没填充且需要绘制的
                drawRegionNum(canvas, it, maxScale, mMatrix)
            }
        }

        // Overlay of the paint mode (anything that is not VECTOR or SVG prints PDF), density, view
        // and source sizes, and zoom relative to mDefaultScale.
        if (Logger2.isDebug()) {
            canvas.drawText(
                "${
                    when (colorData?.paintMode) {
                        PaintMode.VECTOR -> "VECTOR"
                        PaintMode.SVG -> "SVG"
                        else -> "PDF"
                    }
                }|${mDensity}" +
                        "|${width}x${height}|${sWidth}x$sHeight|" +
                        "${mCurrentScale / mDefaultScale}"
                , 36f, mUiConfig.debugTextTop() + 30, mDebugTextPaint
            )

        }


    }

    override fun onSizeChanged(w: Int, h: Int) {
        super.onSizeChanged(w, h)
        // Recomputes labels asynchronously; until that finishes, drawing uses the previous sizes.
        initNumSize()
    }

    override fun onUpdate(type: String) {
        super.onUpdate(type)
        // Only these two update types change text sizes and limits; other types go only to super.
        if (type == "scale_type" || type == "translate_and_scale") {
            updateTextSizes()
            updateScaleLimits()
        }
    }

}
