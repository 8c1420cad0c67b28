/*
 * Serializable ad setup for one app, with its organization, bundle and placements.
 */
package com.almevia.msp.auction

import kotlinx.serialization.Serializable

@Serializable
data class AdConfig(
    val orgId: Int,
    val appId: Int,
    val bundle: String,
    val placements: List<Placement>
)
