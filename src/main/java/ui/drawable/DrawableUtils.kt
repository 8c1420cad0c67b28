/*
 * Gives Drawables a Compose Size for their intrinsic dimensions and provides a main-looper
 * Handler, created on first use, for DrawablePainter's scheduling.
 */
package ui.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

// 创建一个懒加载的 Handler，用于主线程操作
private val handlerLazy =
    lazy(mode = LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

// 扩展属性，用于获取 Drawable 的本征尺寸
val Drawable.intrinsicSize: Size
    get() = if (intrinsicWidth < 0 || intrinsicHeight < 0) {
        // Returned when either dimension is negative, meaning the drawable has no intrinsic size.
        Size.Unspecified
    } else {
        Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
    }

// 获取主线程 Handler
internal val mainHandler: Handler
    get() = handlerLazy.value
