/*
 * Wraps the click area name that onAdClicked attaches, which is empty when none is given.
 */
package com.almevia.android.ads.internal.domain

data class ClickExtras(
    val clickAreaName: String
)
