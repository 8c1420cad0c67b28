/*
 * Reads screen size in pixels and the device's size class from the given context's resources.
 */
package app.image2

import android.content.Context
import android.content.res.Configuration

/** Screen size and kind of the device. */
object DeviceUtils {
    val helper get() = this

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * True at 600dp smallest width or more, or when the layout size class is large or bigger.
     */
    fun isPad(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600 ||
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
