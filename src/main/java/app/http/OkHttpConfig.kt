package app.http

import d80.w_2

/**
 * By default neither interceptor is disabled and no extra interceptor is set.
 */
data class OkHttpConfig(
    val interceptor: w_2? = null,
    val disableCacheInterceptor: Boolean = false,
    val disableSignParameterInterceptor: Boolean = false
)
