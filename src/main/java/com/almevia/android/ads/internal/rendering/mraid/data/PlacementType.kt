/*
 * Enumerates the placement kinds an MRAID ad can have.
 */
package com.almevia.android.ads.internal.rendering.mraid.data

internal enum class PlacementType {
    INLINE,
    INTERSTITIAL;
}
