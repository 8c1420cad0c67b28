/*
 * Base for hint panels: a frame layout with a shadow that can be started, exposes its clickable
 * view and a margin setter, and records whether the latest hide came from the user.
 */
package com.minovex.bussiness.color.ui.hint2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.minovex.bussiness.common.ui.ShadowFrameLayout

abstract class ProgressListener(context: Context, attributeSet: AttributeSet?) :
        ShadowFrameLayout(context, attributeSet), Hint2Starter {
    abstract fun getClickView(): View

    abstract fun setHint2MarginStartAndEnd(margin: Int)

    open fun hide(userTrigger: Boolean) {
        this.userTrigger = userTrigger
    }

    protected var userTrigger = false
}
