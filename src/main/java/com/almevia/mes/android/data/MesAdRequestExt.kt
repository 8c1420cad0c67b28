/*
 * Holds placement, slot, user and bucket details for an ad request.
 */
package com.almevia.mes.android.data

/**
 * Only placementId, buckets, adSlotId and userId are required; the rest have defaults.
 */
data class MesAdRequestExt(
    val docId: String? = null,
    val sessionId: String? = null,
    val source: String? = null,
    val position: Int = 0,
    val placementId: String,
    val adNetworkPlacementId: String = "",
    val buckets: List<String>,
    val adSlotId: String,
    val userId: String,
)
