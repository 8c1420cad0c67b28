/*
 * Request body for the user ID lookup; property names become the JSON keys.
 */
package com.almevia.msp.util

data class UserIdRequest(
    val orgID: Int,
    val appID: Int,
    val ppid: String,
    val device_id: String,
    val email: String,
    val token: String
)
