/*
 * Switches this view's background between a fixed two-colour gradient in aldaTix mode and the
 * skin's gradient drawable otherwise. While attached it observes skin changes; changeTheme reloads
 * the skin drawable and reapplies the mode read from LibraryFragment.
 */
package com.minovex.bussiness.library.aldatix

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import contract.CollectContract
import library.LibraryFragment
import app.res.DrawableIds
import skin.SkinManager
import skin2.SkinHelper

class AldaTixHomeBgImageView constructor(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), CollectContract {

    /**
     * Made on first use in aldaTix mode and then reused.
     */
    private val aldaTixMaskLazy = lazy { createAldaTixMask(this) }
    /**
     * The skin drawable, loaded on first use and replaced on each theme change.
     */
    private var cachedBackground: Drawable? = null

    init {
        // Starts in the normal mode, which loads the skin drawable right away.
        setAldaTixMode(false)
    }

    /**
     * With the default BOTTOM_TOP orientation the first colour sits at the bottom.
     */
    private fun createGradient(
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.BOTTOM_TOP,
        cornerRadius: Float = 0f
    ): GradientDrawable {
        return GradientDrawable(orientation, colors).apply {
            this.cornerRadius = cornerRadius
        }
    }

    private fun createAldaTixMask(view: AldaTixHomeBgImageView): GradientDrawable {
        return view.createGradient(intArrayOf(Color.parseColor("#0B273C"), Color.parseColor("#6497BF")))
    }

    override fun changeTheme() {
        cachedBackground = SkinHelper.instance.getDrawable(DrawableIds.shape_new_gradient_bg)
        // Reapplies the mode so the new skin drawable takes effect if normal mode is active.
        setAldaTixMode(LibraryFragment.isAldaTixMode())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observing only while attached avoids theme callbacks on a detached view.
        SkinManager.instance.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinManager.instance.removeObserver(this)
    }

    fun setAldaTixMode(aldaTixMode: Boolean) {
        background = if (aldaTixMode) {
            aldaTixMaskLazy.value
        } else {
            if (cachedBackground == null) {
                cachedBackground = SkinHelper.instance.getDrawable(DrawableIds.shape_new_gradient_bg)
            }
            cachedBackground
        }
    }
}
