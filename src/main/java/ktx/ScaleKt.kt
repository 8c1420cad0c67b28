package ktx

import app.util2.toPx

/** value dp in pixels. */
fun scaledPx(value: Int): Int = value.toPx()
