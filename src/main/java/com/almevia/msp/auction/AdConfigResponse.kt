/*
 * Server reply to the config fetch; code 0 means success, and each section may be null.
 */
package com.almevia.msp.auction

data class AdConfigResponse(
    val message: String,
    val code: Int,
    val ad_config_settings: AdConfigSettings?,
    val log_config: LogConfig?,
    val event_sampling_rate: EventSamplingRate?
)
