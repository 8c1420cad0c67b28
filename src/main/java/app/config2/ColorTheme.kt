/*
 * Holds up to ten int values. A bitmask records which slots have been assigned. set ignores ids
 * outside 0..9 and returns this for chaining. get reads the array directly, so an unset slot gives
 * 0. Each slot getter returns its fallback when its bit is clear. For example, after set(1, a) and
 * set(4, b) the mask is 18 (binary 10010), size() is 2, and getSlot7() returns 65535.
 */
package app.config2

import android.graphics.Color

class ColorTheme {

    // bit i is set when values[i] holds a value
    private var mask = 0
    private val values = IntArray(10)

    operator fun get(id: Int): Int {
        return values[id]
    }

    fun getSlot1(): Int {
        if ((mask shr 1) % 2 != 0) {
            return values[1]
        }
        return Color.WHITE
    }

    fun getSlot7(): Int {
        if ((mask shr 7) % 2 != 0) {
            return values[7]
        }
        return 65535
    }

    fun getSlot4(): Int {
        if ((mask shr 4) % 2 != 0) {
            return values[4]
        }
        return Int.MAX_VALUE
    }

    fun getSlot5OrDefault(defaultValue: Int): Int {
        return if ((mask shr 5) % 2 != 0) {
            values[5]
        } else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return (mask shr id) % 2 != 0
    }

    /**
     * Copies only the slots set in other, so slots set here but not there keep their values.
     */
    fun putAll(other: ColorTheme) {
        for (i in 0..9) {
            if (other.isSet(i)) {
                set(i, other[i])
            }
        }
    }

    operator fun set(id: Int, value: Int): ColorTheme {
        if (id in 0 until values.size) {
            mask = mask or (1 shl id)
            values[id] = value
        }
        return this
    }

    fun size(): Int {
        return Integer.bitCount(mask)
    }

    companion object
}
