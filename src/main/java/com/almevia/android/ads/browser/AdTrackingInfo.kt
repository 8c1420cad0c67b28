package com.almevia.android.ads.browser

/** What the launching intent of the in-app browser tells of the clicked ad. */
internal data class AdTrackingInfo(
    val adUnitId: String,
    val adClickedAt: Long,
    val adToken: String,
    val isAppInstall: Boolean,
    val adBundleId: String?
)
