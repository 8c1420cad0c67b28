/*
 * Holds one ad; localCachePath is its only mutable field, starts null and counts toward equals and
 * hashCode.
 */
package com.almevia.android.ads.internal.domain

internal data class Ad(
    val raw: String,
    val requestId: String,
    val adId: String,
    val adSetId: String,
    val creative: Creative,
    val price: Double,
    val startTimeMillis: Long,
    val expireTimeMillis: Long,
    val encryptedAdToken: String,
    val abConfig: AbConfig,
    var localCachePath: String? = null
)
