/*
 * Abstract ConstraintLayout base for title bars. It reads from XML attributes which parts to show,
 * the title text and whether skin colors apply, and leaves subclasses to act on those flags. It is
 * registered with SkinManager as an observer only between being attached to a window and being
 * detached.
 */
package com.minovex.bussiness.common.ui.title

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import contract.CollectContract
import app.res.StyleableRes
import skin.SkinManager

abstract class BaseTitleBar : ConstraintLayout, CollectContract {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The property initializers below run before this body, so their defaults are overwritten
        // here by the attribute values, whose own defaults match them.
        val ta =
            context.obtainStyledAttributes(attrs, StyleableRes.BaseTitleBar, 0, 0)
        hasBackButton = ta.getBoolean(StyleableRes.BaseTitleBar_tb_has_back_btn, true)
        hasTitle = ta.getBoolean(StyleableRes.BaseTitleBar_tb_has_title, true)
        hasEndButton = ta.getBoolean(StyleableRes.BaseTitleBar_tb_has_end_btn, false)
        titleText = ta.getString(StyleableRes.BaseTitleBar_tb_title)
        enableSkin = ta.getBoolean(StyleableRes.BaseTitleBar_skin_enable,true)
        ta.recycle()
    }

    protected var hasBackButton = true
    protected var hasTitle = true
    protected var hasEndButton = false
    protected var titleText: String? = null
    protected var enableSkin = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinManager.getInstance().removeObserver(this)
    }
}
