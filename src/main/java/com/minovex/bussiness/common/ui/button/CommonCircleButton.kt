/*
 * Circle icon button whose background drawable and icon tint follow themeStyle, with an optional
 * red dot drawn in the top-right corner. applyTheme runs in init with the style ThemedCircleButton
 * read from XML. After that, only THEME-style buttons follow skin changes, through the SkinManager
 * observer held while attached. setDarkTheme switches a button to the fixed dark look.
 */
package com.minovex.bussiness.common.ui.button

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.extensions.getSkinColor
import app.extensions.getDrawableCompat
import contract.CollectContract
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import skin.SkinManager
import app.util2.lazyValue

/**
 * 圆形图标按钮, 背景和图标颜色随主题变化
 */
open class CommonCircleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ThemedCircleButton(context, attrs, defStyleAttr), CollectContract {

    companion object {
        private fun getPointMarginSize(mBtn: CommonCircleButton): Int {
            return mBtn.resources.getDimensionPixelSize(DimenIds.s12)
        }

        private fun getPointWidthSize(mBtn: CommonCircleButton): Int {
            return mBtn.resources.getDimensionPixelSize(DimenIds.s8)
        }
    }

    /**
     * Last background chosen by applyTheme. NONE does not touch it, so under NONE the button keeps
     * whatever background it already had.
     */
    private var themeBackground: Drawable? = null

    private var themeTintColor: Int? = null

    private val redPointBitmap: Bitmap? by lazyValue {
        loadRedPointBitmap(context)
    }

    private var showRedPoint = false

    private val pointWidth by lazyValue {
        getPointWidthSize(this)
    }
    private val pointMargin by lazyValue {
        getPointMarginSize(this)
    }

    private fun loadRedPointBitmap(context: Context): Bitmap? {
        return BitmapFactory.decodeResource(context.resources, DrawableIds.ic_red_point)
    }


    open fun setDarkTheme() {
        themeStyle = ThemeStyle.DARK
        applyTheme()
    }

    private fun applyTheme() {
        // THEME follows the current skin: a light skin gets the white background with the
        // black_alpha_0_8 tint, and any other skin gets the black background with a white tint.
        // DARK and LIGHT are fixed choices that ignore the skin.
        when (themeStyle) {
            ThemeStyle.THEME -> {
                themeBackground = if (SkinManager.getInstance().isLightSkin) {
                    themeTintColor = getSkinColor(ColorResources.black_alpha_0_8)
                    getDrawableCompat(DrawableIds.ic_bg_white)
                } else {
                    themeTintColor = Color.WHITE
                    getDrawableCompat(DrawableIds.ic_bg_black)
                }
            }
            ThemeStyle.DARK -> {
                themeTintColor = Color.WHITE
                themeBackground = getDrawableCompat(DrawableIds.ic_bg_black)
            }
            ThemeStyle.LIGHT -> {
                themeTintColor = getSkinColor(ColorResources.black_alpha_0_8)
                themeBackground = getDrawableCompat(DrawableIds.ic_bg_white)
            }
            ThemeStyle.NONE -> {
                themeTintColor = null
            }
        }
        themeBackground?.let {
            background = it
        }
        // Tinting is opt-in from XML. When it is off, any tint already set is removed, including
        // one read in MinovexMaterialButton's init.
        if (enableIconTint) {
            themeTintColor?.let {
                setIconNormalTintColor(it)
            }
        } else {
            clearIconTint()
        }
    }

    /**
     * Only the THEME look depends on the skin, so other styles skip the reapply.
     */
    override fun changeTheme() {
        if (themeStyle == ThemeStyle.THEME) {
            applyTheme()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skin changes that happen while detached are not seen, so the theme is reapplied on
        // reattach.
        SkinManager.getInstance().addObserver(this)
        changeTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinManager.getInstance().removeObserver(this)
    }


    init {
        applyTheme()
    }

    override fun onDraw(canvas: Canvas) {
        // An invisible button skips both the superclass drawing and the dot.
        if (visibility != VISIBLE) {
            return
        }
        super.onDraw(canvas)
        if (!showRedPoint) {
            return
        }
        val bitmap = redPointBitmap ?: return
        if (bitmap.isRecycled) {
            return
        }
        val saveCount = canvas.save()
        try {
            // The bitmap is scaled to a pointWidth square and placed pointMargin from the top and
            // right edges. For example, a 40 px bitmap with pointWidth 8 gives scale 0.2, and on a
            // 100 px canvas with margin 12 it is drawn at x = 80, y = 12.
            val scaleX = pointWidth.toFloat() / bitmap.width
            val scaleY = pointWidth.toFloat() / bitmap.height
            canvas.translate(
                canvas.width.toFloat() - pointMargin - pointWidth,
                pointMargin.toFloat()
            )
            canvas.scale(scaleX, scaleY)
            canvas.drawBitmap(
                bitmap,
                0f,
                0f, null
            )
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

}
