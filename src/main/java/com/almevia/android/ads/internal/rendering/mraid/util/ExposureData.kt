/*
 * Pairs a view's exposed area percentage with its visible rectangle.
 */
package com.almevia.android.ads.internal.rendering.mraid.util

import android.graphics.Rect

internal data class ExposureData(val exposedPercentage: Float, val visibleRectangle: Rect?)
