package com.almevia.msp.debug

/**
 * Lists five debug option categories: network, format, creative type, layout and high engagement.
 */
enum class AdDebugCategory {
    NETWORK,
    FORMAT,
    CREATIVE_TYPE,
    LAYOUT,
    HIGH_ENGAGEMENT
}
