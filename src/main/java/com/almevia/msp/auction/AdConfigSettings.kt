/*
 * Holds an org id, an app id and an ad config string together.
 */
package com.almevia.msp.auction

data class AdConfigSettings(
    val org_id: Int,
    val app_id: Int,
    val ad_config: String
)
