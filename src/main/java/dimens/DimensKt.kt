package dimens

import app.util2.toPx as floatDpToPx
import app.util2.toPxInt

// dp to px in the property forms some callers use, and the function forms beside them (as app.util2's).

val Int.toPx: Int get() = toPxInt()

val Int.intToPx: Int get() = toPxInt()

val Int.toPxFloat: Float get() = toFloat().floatDpToPx()

val Float.floatToPx: Float get() = floatDpToPx()

@JvmName("intToPxExt")
fun Int.intToPx(): Int = toPxInt()

fun Int.toPxFloat(): Float = toFloat().floatDpToPx()

fun intToPx(value: Int): Int = value.toPxInt()

fun floatToPx(value: Float): Float = value.floatDpToPx()
