/*
 * Describes one verification script by its required URL, with an optional vendor key and
 * parameters.
 */
package com.almevia.android.ads.internal.domain

data class AdVerification(
    val vendorKey: String? = null,
    val javascriptResourceUrl: String,
    val verificationParameters: String? = null,
)
