// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api

/** A banner size in dp; an adaptive size lets the SDK fit the height to the width. */
class AdSize @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    val inline: Boolean = false,
    val anchored: Boolean = false,
    val adaptiveOptions: Boolean = false,
)
