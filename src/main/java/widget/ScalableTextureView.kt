package widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** A TextureView that keeps the video's width/height ratio, fitting inside the space it is given. */
class ScalableTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs) {
    /** Width over height; 0 or less (or not a number) takes the whole space. */
    var videoAspectRatio = 0f
        set(value) {
            if (field != value) { field = value; requestLayout() }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val ratio = videoAspectRatio
        if (!(ratio > 0f) || ratio.isInfinite()) return
        var w = measuredWidth
        var h = measuredHeight
        if (w > h * ratio) w = (h * ratio).toInt() else h = (w / ratio).toInt()
        setMeasuredDimension(w, h)
    }
}
