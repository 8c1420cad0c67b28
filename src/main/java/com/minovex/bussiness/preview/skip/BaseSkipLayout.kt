/*
 * Base ConstraintLayout for skip views. show and applyTextColors do nothing here, and release only
 * sets the volatile isRelease flag. hasShowed is a plain flag that subclasses read.
 */
package com.minovex.bussiness.preview.skip

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

open class BaseSkipLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    @Volatile
    var isRelease = false
    var hasShowed = false
    open fun show(skipText: SkipText?, withAnimation: Boolean = true) {

    }
    open fun release() {
        isRelease = true
    }
    open fun applyTextColors() {

    }
}
