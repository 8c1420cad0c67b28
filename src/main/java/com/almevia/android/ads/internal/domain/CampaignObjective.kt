/*
 * Enumerates two campaign objectives, APP_CONVERSION and OTHER, with no data attached.
 */
package com.almevia.android.ads.internal.domain

enum class CampaignObjective {
    APP_CONVERSION,
    OTHER
}
