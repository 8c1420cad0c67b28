package paint.video.config

import android.graphics.Bitmap
import app.paint.model.ColorSize
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode

/** Settings of one video export; bitmap is the logo drawn on the frames. */
class ColorConfig {
    var paintMode: PaintMode = PaintMode.AUTO
    var colorSize: ColorSize? = null
    var colorMode: ColorMode = ColorMode.NORMAL
    var lineMode: LineMode = LineMode.LINE_NORMAL
    var logoBitmap: Bitmap? = null
    var bitmap: Bitmap? = null

    fun prepare() {
        if (bitmap == null || bitmap!!.isRecycled) bitmap = logoBitmap?.takeUnless { it.isRecycled }
    }
}
