/*
 * Holds the same three radii, 0, 2 and 6, passed through floatToPx.
 */
package app.ui

import app.util2.floatToPx

object ShapeMetrics {
    val radiusNone = floatToPx(0F)
    val radiusSmall = floatToPx(2F)
    val radiusLarge = floatToPx(6F)
}
