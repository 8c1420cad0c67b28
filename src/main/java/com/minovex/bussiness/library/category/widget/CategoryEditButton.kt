/*
 * A text button that switches between the category_reorder and gallery_down labels, starting on
 * category_reorder. Each click reports the mode it leaves through clickCallback and then switches
 * the label.
 */
package com.minovex.bussiness.library.category.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.getSkinColor
import app.extensions.setClickWithTrigger
import app.res.ColorResources
import app.res.StringIds

class CategoryEditButton : AppCompatTextView {
    private var reorderMode = false
    var clickCallback: ((Boolean) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        setTextColor(getSkinColor(ColorResources.primary_01))
        showReorderMode()
        // The callback gets true when the click leaves reorder mode and false otherwise. It runs
        // before the label changes.
        setClickWithTrigger(500L) { view ->
            if (reorderMode) {
                clickCallback?.invoke(true)
                showNormalMode()
            } else {
                clickCallback?.invoke(false)
                showReorderMode()
            }
        }
    }

    fun showNormalMode() {
        setText(context.getString(StringIds.gallery_down))
        reorderMode = false
    }

    fun showReorderMode() {
        setText(context.getString(StringIds.category_reorder))
        reorderMode = true
    }
}
