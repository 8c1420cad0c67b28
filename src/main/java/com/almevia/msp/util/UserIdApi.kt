/*
 * Retrofit call that POSTs a UserIdRequest as JSON to /getId, suspending until a UserIdResponse is
 * parsed.
 */
package com.almevia.msp.util

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserIdApi {
    @POST("/getId")
    @Headers("Content-Type: application/json")
    suspend fun fetchUserId(
        @Body request: UserIdRequest
    ): UserIdResponse
}
