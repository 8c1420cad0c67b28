/*
 * Options for an OkHttp setup: one optional interceptor and two switches, all defaulted.
 */
package app.http

import okhttp3.Interceptor

data class OkHttpConfig(
    val interceptor: Interceptor? = null,
    val disableCacheInterceptor: Boolean = false,
    val disableSignParameterInterceptor: Boolean = false
)
