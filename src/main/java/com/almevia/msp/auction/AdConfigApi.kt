/*
 * Retrofit call that posts an AdConfigRequest to getAdConfig and suspends until the
 * AdConfigResponse arrives.
 */
package com.almevia.msp.auction

import retrofit2.http.Body
import retrofit2.http.POST

interface AdConfigApi {
    @POST("getAdConfig")
    suspend fun fetchAdConfig(
        @Body request: AdConfigRequest
    ): AdConfigResponse
}
