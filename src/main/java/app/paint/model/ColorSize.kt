/*
 * Holds a width, height and scale that cannot change and are compared by value.
 */
package app.paint.model

class ColorSize(
    val width: Int = 0,
    val height: Int = 0,
    val scale: Float = 1f
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorSize) return false
        return when {
            width != other.width -> false
            height != other.height -> false
            // Float.compareTo treats NaN as equal to itself and tells 0f from -0f, which matches
            // the Float.hashCode used below, so equal sizes always hash alike.
            scale.compareTo(other.scale) != 0 -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return 31 * (31 * width + height) + scale.hashCode()
    }

    override fun toString(): String {
        return "ColorSize(w=$width, h=$height, scale=$scale)"
    }

}
