package com.almevia.msp.util

/**
 * Gson fills these by JSON key name. Only code 0 counts as success.
 */
data class UserIdResponse(
    val id_str: String, // user id
    val code: Int, // 0 success else failed
    val message: String
)
