/*
 * Three ID strings; two records are equal when all three match.
 */
package com.almevia.android.ads.internal.domain

data class AdRecord(
    val adUnitId: String,
    val adId: String,
    val adSetId: String
)
