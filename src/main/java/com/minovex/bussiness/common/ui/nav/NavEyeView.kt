/*
 * Custom view that draws an eye icon from vector path data, switching between an open set of paths
 * and a closed set, with an optional blurred glow behind each path. The shared path lists are
 * scaled by the view width. Colours come from the skin's main text colour at reduced alpha.
 * refreshPaths reselects the paths and recolours whenever the state changes or the view becomes
 * visible, and setBlurProgress drives the glow from an animation progress value.
 */
package com.minovex.bussiness.common.ui.nav

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.PathParser
import androidx.core.graphics.withScale
import app.res.ColorResources
import app.res.DimenIds
import app.util2.lazyValue
import skin.SkinManager
import skin2.SkinHelper

class NavEyeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    View(context, attrs, defStyle) {
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Created only on first use, which happens only when hasLight is true.
     */
    private val lightPaint by lazyValue {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    /**
     * Largest blur radius: half the pixel size of DimenIds.s1.
     */
    private val lightWidth by lazyValue {
        val width = resources.getDimensionPixelSize(DimenIds.s1)
        width / 2f
    }
    private var scale = 1f
    /**
     * Null until refreshPaths first runs, so nothing is drawn before then.
     */
    private var currentPaths: List<Path>? = null
    var open = false
    //是否有发光的效果
    var hasLight = false

    init {
        clipToOutline = false
    }
    companion object {
        /**
         * Held in the companion, so every instance shares the same Path objects; drawing does not
         * modify them.
         */
        val openPaths by lazyValue { arrayListOf(
            PathParser.createPathFromPathData("M6,2C8.464,2 10.547,3.619 11.248,5.85C11.279,5.948 11.279,6.052 11.248,6.15C10.547,8.381 8.464,10 6,10C3.094,10 0.892,7.77 0.542,5C1.59,6.59 3.379,9 6,9C7.959,9 9.626,7.748 10.244,6C9.626,4.252 7.959,3 6,3C4.628,3 3.4,3.613 2.574,4.583C2.209,5.061 1.122,4.914 1.539,4.302C2.525,2.857 4.26,2 6,2ZM7,6C7,5.448 6.552,5 6,5C5.448,5 5,5.448 5,6C5,6.552 5.448,7 6,7C6.552,7 7,6.552 7,6ZM8,6C8,7.105 7.105,8 6,8C4.896,8 4,7.105 4,6C4,4.895 4.896,4 6,4C7.105,4 8,4.895 8,6Z")
        ) }

        val closedPaths by lazyValue { arrayListOf(
            PathParser.createPathFromPathData("M6,2C8.463,2 10.547,3.62 11.248,5.851C11.278,5.948 11.278,6.053 11.248,6.151C11.024,6.862 10.658,7.51 10.186,8.065C9.881,8.449 9.18,7.679 9.475,7.354C9.804,6.954 10.068,6.498 10.244,6C9.626,4.252 7.958,3 6,3C5.725,3 5.456,3.026 5.195,3.073C4.755,3.215 3.901,2.379 4.372,2.25C4.898,2.087 5.448,2 6,2Z"),
            PathParser.createPathFromPathData("M1.854,1.147C1.172,0.465 0.903,1.61 1.205,1.912L2.526,3.233L3.239,3.946L4.277,4.984L5.035,5.742L6.258,6.965L7.016,7.723L7.882,8.588L8.626,9.333L10.456,11.163C10.606,10.683 10.518,9.795 9.923,9.216L1.854,1.147Z"),
            PathParser.createPathFromPathData("M6,8C6.371,8 6.718,7.899 7.016,7.723L6.258,6.965C6.176,6.987 6.089,7 6,7C5.448,7 5,6.552 5,6C5,5.911 5.013,5.824 5.035,5.742L4.277,4.984C4.101,5.282 4,5.629 4,6C4,7.105 4.896,8 6,8Z"),
            PathParser.createPathFromPathData("M6,10C6.951,10 7.845,9.757 8.626,9.333L7.882,8.588C7.309,8.852 6.672,9 6,9C3.379,9 1.59,6.59 0.542,5C0.892,7.77 3.094,10 6,10Z"),
            PathParser.createPathFromPathData("M2.574,4.583C2.773,4.348 2.997,4.135 3.239,3.946L2.526,3.233C2.149,3.539 1.815,3.898 1.539,4.302C1.122,4.914 2.209,5.061 2.574,4.583Z")
        ) }
    }

    //上次光的透明度
    private var lastLightAlpha = 0

    fun updateColors() {
        // 使用主色, 通过改变透明度区分
        val textColor = SkinHelper.getInstance().getSourceColor(ColorResources.text_main_01)
        // Same hue as the text colour with alpha replaced by 153 of 255; the glow uses 178 on
        // light skins and the text colour unchanged otherwise.
        strokePaint.color = ColorUtils.setAlphaComponent(textColor, 153)
        if (hasLight) {
            if(SkinManager.getInstance().isLightSkin){
                lightPaint.color = ColorUtils.setAlphaComponent(textColor, 178)
            } else{
                lightPaint.color = textColor
            }
        }
        invalidate()
    }

    fun refreshPaths() {
        // Colours are refreshed only while visible; setVisibility(VISIBLE) calls back here, so a
        // hidden view catches up when shown.
        currentPaths = if (open) openPaths else closedPaths
        if (visibility == VISIBLE) {
            updateColors()
            invalidate()
        }
    }

    fun setBlurProgress(animProgress: Float) {
        if (!hasLight) return

        // Progress is quantised to hundredths: 0.456 and then 0.459 both give 45, so the second
        // call returns early and no new mask filter is built.
        val current = (animProgress * 100).toInt()
        if (lastLightAlpha == current) return

        lastLightAlpha = current
        // Progress of zero or below removes the filter rather than building a blur with a
        // non-positive radius; otherwise the radius grows linearly up to lightWidth at progress 1.
        if (animProgress <= 0) { // 清除
            lightPaint.maskFilter = null
        } else {
            lightPaint.maskFilter = BlurMaskFilter(animProgress * lightWidth, BlurMaskFilter.Blur.OUTER)
        }
        // 立刻刷新
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visibility != VISIBLE) return
        val paths = currentPaths ?: return
        val current = scale

        // Scaling from the origin maps path coordinates into the view, since scale is the width
        // divided by 12.
        canvas.withScale(current, current, 0f, 0f) {
            for (path in paths) {
                // draw light
                if (hasLight) {
                    // The glow is painted first so the main path lands on top of it.
                    drawPath(path, lightPaint)
                }

                drawPath(path, strokePaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: a 36px-wide view gets scale 3, so a path x of 12 lands at the right edge.
        scale = w / 12f
    }

    /**
     * 外界设置初始化状态
     */
    fun setSwitchState(open: Boolean) {
        this.open = open
        refreshPaths()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Becoming visible reselects the paths and reapplies the colours that refreshPaths skipped
        // while the view was hidden.
        if (visibility == VISIBLE) {
            refreshPaths()
        }
    }
}
