/*
 * Forces this image view's height to exactly ColorImgViewItem.computeColumnSize() pixels, keeping
 * the parent's width spec, unless aldaTix mode is on; in that mode both parent measure specs pass
 * through unchanged.
 */
package com.minovex.bussiness.library.aldatix

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import app.gallery.ColorImgViewItem

class AldaTixCardImageView constructor(context: Context?, attrs: AttributeSet?) : ShapeableImageView(context, attrs) {

    private var aldaTixMode = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aldaTixMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(ColorImgViewItem.computeColumnSize(), View.MeasureSpec.EXACTLY)
            )
        }
    }

    fun setAldaTixMode(aldaTixMode: Boolean) {
        this.aldaTixMode = aldaTixMode
        // Height depends on the mode, so a new measure pass is needed for the switch to show.
        requestLayout()
    }
}
