/*
 * Rescales a color's saturation and brightness value linearly into the given ranges, keeping its
 * hue.
 */
package app.util

object ColorUtils {
    fun remapColor(
        color: Int,
        sRange: ClosedRange<Float>,
        vRange: ClosedRange<Float>
    ): Int {
        val hsv = floatArrayOf(0f, 0f, 0f)

        android.graphics.Color.colorToHSV(color, hsv)

        // map s: 0~1 → s1~s2
        hsv[1] = sRange.start + (sRange.endInclusive - sRange.start) * hsv[1]

        // map v: 0~1 → v1~v2
        hsv[2] = vRange.start + (vRange.endInclusive - vRange.start) * hsv[2]

        // For example, saturation 0.5 with range 0.2..0.6 becomes 0.4. Input alpha is dropped, so
        // the result is opaque.
        return android.graphics.Color.HSVToColor(hsv)
    }
}
