package com.almevia.android.ads

/** One ad request of the in-house SDK and who it is for. */
class AdRequest(
    val id: String,
    val userId: String? = null,
    val profileId: String? = null,
    val sessionId: String? = null,
    val adSize: AdSize? = null,
    val testMode: Boolean = false
)
