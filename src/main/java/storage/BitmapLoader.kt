package storage

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapLoader {
    /** The drawable decoded as a bitmap; null when it is no bitmap or cannot be read. */
    fun loadResource(res: Resources, id: Int): Bitmap? = runCatching { BitmapFactory.decodeResource(res, id) }.getOrNull()
}
