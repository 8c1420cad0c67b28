/*
 * Builds image urls that carry an "imageView/width/height/" size segment, adding the segment or
 * rewriting it. It also rounds a pixel size to one of a few fixed sizes, and works out the column
 * width of a grid from the screen width so the result can be passed to urlForSize.
 */
package app.gallery

import android.content.Context
import android.text.TextUtils
import app.res.DimenIds
import com.minovex.base.baseutils.DisplayUtil

/**
 *  Puts an "imageView/width/height/" segment into an image url,
 *  replacing an existing one when its size differs.
 */
class ImageUrlHelper private constructor() {
    companion object {
        fun urlForSize(originUrl: String, size: Int): String {
            return resizeUrl(originUrl, size, size)
        }

        fun resizeUrl(originUrl: String, width: Int, height: Int): String {
            if (TextUtils.isEmpty(originUrl)) return originUrl
            // Only the first match is inspected, but replace below rewrites every match in the
            // url.
            val regex = """imageView/(\d+)/(\d+)/""".toRegex()
            val existingResizeMatch = regex.find(originUrl)
            return if (existingResizeMatch == null) {
                val targetFlag = "imageView/$width/$height/"
                // Insert after the 3rd "/" from start (e.g. https://host/path)
                val builder = StringBuilder(originUrl)
                var index = -1
                var slashCount = 0
                for (i in 0 until originUrl.length) {
                    if (builder[i] == '/') {
                        if (slashCount == 2) {
                            index = i
                            break
                        }
                        slashCount++
                    }
                }
                if (index < 0) return originUrl
                builder.insert(index + 1, targetFlag).toString()
            } else {
                // Digits too long for an Int become 0, so such a segment never equals the new size
                // and is rewritten.
                val oldWidth = existingResizeMatch.groupValues[1].toIntOrNull() ?: 0
                val oldHeight = existingResizeMatch.groupValues[2].toIntOrNull() ?: 0
                if (oldWidth != width || oldHeight != height) {
                    regex.replace(originUrl, "imageView/$width/$height/")
                } else {
                    originUrl
                }
            }
        }

        /**
         * Snaps to multiples of 64 from 256 to 640, rounding to the nearest step, with ties at the
         * midpoint going down: 300 gives 320, 272 gives 256, and anything above 592 gives 640.
         */
        fun bucketSize(size: Int): Int {
            return when {
                size <= 272 -> 256
                size <= 336 -> 320
                size <= 400 -> 384
                size <= 464 -> 448
                size <= 528 -> 512
                size <= 592 -> 576
                else -> 640
            }
        }

        /**
         * Takes the screen width minus the s20 dimension, divides it by 3 columns on large screens
         * or 2 otherwise, then buckets the result. For example, 1000px over 2 columns gives 500,
         * which becomes 512.
         */
        fun calcColumnSize(context: Context): Int {
            val space = context.resources.getDimensionPixelOffset(DimenIds.s20)
            val columns = if (DisplayUtil.isLargeScreen()) 3 else 2
            return bucketSize((DisplayUtil.getScreenWidth() - space) / columns)
        }

    }
}
