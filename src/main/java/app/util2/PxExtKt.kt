package app.util2

// The pixel conversions under the names and forms their callers use, all through the density of
// CoroutineExpand.kt: Int results truncate like toPxInt, Float results keep the fraction.

fun intToPx(value: Int): Int = value.toPxInt()

@JvmName("intToPxExt")
fun Int.intToPx(): Int = toPxInt()

fun floatToPx(value: Float): Float = value.toPx()

@JvmName("floatToPxExt")
fun Float.floatToPx(): Float = toPx()

fun toPxFloat(value: Int): Float = value.toFloat().toPx()

@JvmName("toPxFloatExt")
fun Int.toPxFloat(): Float = toFloat().toPx()

fun dpToPx(value: Int): Int = value.toPxInt()

@JvmName("dpToPxExt")
fun Int.dpToPx(): Int = toPxInt()

fun Int.dpToPxFloat(): Float = toFloat().toPx()
fun toPx(value: Int): Int = value.toPxInt()
