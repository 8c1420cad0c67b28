package com.almevia.mes.android

import okhttp3.OkHttpClient

/**
 * Process-wide mutable settings shared by every reader in the process.
 */
object MesConfig {
    /**
     * [OkHttpClient] to be used for events.
     */
    var okHttpClient: OkHttpClient? = null

    var debug: Boolean = false
}
