/*
 * Body sent to fetch ad config: app and org ids plus the API key as token.
 */
package com.almevia.msp.auction

data class AdConfigRequest(val app_id: Int, val org_id: Int, val token: String)
