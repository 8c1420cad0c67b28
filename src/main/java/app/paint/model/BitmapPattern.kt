package app.paint.model

import android.graphics.Bitmap

/**
 * 位图样式
 */
class BitmapPattern(
    val bitmap: Bitmap,
    val renderMode: RenderMode
)
